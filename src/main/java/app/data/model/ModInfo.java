/*
 * Plain data holder for one mod entry: seven String fields, each with a getter and a setter and no
 * validation. Every field is null until set, and setters store null or repeated values exactly as
 * given.
 */
package app.data.model;

public class ModInfo {

    private String id;
    private String purchaseKey;
    private String name;
    private String tag;
    /**
     * These three fields have package access, so other classes in app.data.model can read or write
     * them directly without the setters; the first four fields are reachable only through the
     * accessors.
     */
    String type;
    String description;
    String imageUrl;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getType() {
        return type;
    }

    public String getPurchaseKey() {
        return purchaseKey;
    }

    public String getTag() {
        return tag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPurchaseKey(String purchaseKey) {
        this.purchaseKey = purchaseKey;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
