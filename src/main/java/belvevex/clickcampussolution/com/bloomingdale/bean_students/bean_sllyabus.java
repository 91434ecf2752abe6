/*
 * Holds one syllabus entry: a remote path, a title, a server id and a local path.
 */
package belvevex.clickcampussolution.com.bloomingdale.bean_students;

public class bean_sllyabus {
    /**
     * Only local_path has a setter; path, title and server_id are fixed by the constructor.
     */
    String path, title,local_path,server_id;

    public bean_sllyabus(String path, String title, String local_path,String server_id) {
        this.path = path;
        this.title = title;
        this.local_path =local_path;
        this.server_id = server_id;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getLocal_path() {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public String getPath() {
        return path;
    }



    public String getTitle() {
        return title;
    }
}
