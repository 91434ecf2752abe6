package belvevex.clickcampussolution.com.bloomingdale.bean_students;

/**
 * One of the student's own photos; path is the picture's URL and local_path the saved file.
 */
public class beans_My_photo {
    String id,server_id,description,date,path,status,local_path;

    public beans_My_photo(String id, String server_id, String description, String date, String path, String status, String local_path) {
        this.id = id;
        this.server_id = server_id;
        this.description = description;
        this.date = date;
        this.path = path;
        this.status = status;
        this.local_path = local_path;
    }

    public String getPath() {
        return path;
    }

    public String getLocal_path() {
        return local_path;
    }
}
