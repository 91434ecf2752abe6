/*
 * Holds one detail record of eleven String fields, set once through the constructor. Every field
 * is package-private and read through a getter. local_path is the only field with a setter, so a
 * local file path can be attached after the record is built.
 */
package belvevex.clickcampussolution.com.bloomingdale.bean_students;

public class beans_other_detail {
    /**
     * Package-private fields, so code in this package can also read or change them directly.
     */
    String id,shop_name,type,shop_mob,shop_address,shop_website,image,uniform,classs,section,local_path;

    public String getLocal_path() {
        return local_path;
    }

    /**
     * The only mutator, which lets a stored file path be recorded after construction.
     */
    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public String getUniform() {
        return uniform;
    }

    public String getClasss() {
        return classs;
    }

    public String getSection() {
        return section;
    }

    public String getId() {
        return id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getType() {
        return type;
    }

    public String getShop_mob() {
        return shop_mob;
    }

    public String getShop_address() {
        return shop_address;
    }

    public String getShop_website() {
        return shop_website;
    }

    public String getImage() {
        return image;
    }

    /**
     * The parameters are in the same order as the field declaration, with local_path last.
     */
    public beans_other_detail(String id, String shop_name, String type, String shop_mob, String shop_address, String shop_website, String image,String uniform,String classs,String section,String local_path) {
        this.id = id;
        this.shop_name = shop_name;
        this.type = type;
        this.shop_mob = shop_mob;
        this.shop_address = shop_address;
        this.shop_website = shop_website;
        this.image = image;
        this.uniform = uniform;
        this.classs = classs;
        this.section = section;
        this.local_path = local_path;
    }
}
