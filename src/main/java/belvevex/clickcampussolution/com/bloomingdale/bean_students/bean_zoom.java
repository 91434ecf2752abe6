/*
 * Pairs an image path with a flag saying whether it points at local storage. Both fields are
 * public and Serializable, so the pair can go through Java serialization.
 */
package belvevex.clickcampussolution.com.bloomingdale.bean_students;

import java.io.Serializable;

public class bean_zoom implements Serializable {
    public String path;

    /**
     * The getter islocal() shares its name with the public field islocal; both read the same
     * value.
     */
    public boolean islocal() {
        return islocal;
    }

    public void setIslocal(boolean islocal) {
        this.islocal = islocal;
    }

    public boolean islocal;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }


    public bean_zoom(String path, boolean islocal) {
        this.path = path;
        this.islocal = islocal;
    }
}
