package uk.obledex.morning.adapter;

/**
 * One picture of a gallery: its id within the gallery and the address Glide loads it from.
 */
public class ImagesModel {
    private final int id;
    private final String image_url;

    public ImagesModel(int id, String image_url) {
        this.id = id;
        this.image_url = image_url;
    }

    public int getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }
}
