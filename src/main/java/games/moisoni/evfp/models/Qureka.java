/*
 * Holds one record of three strings and an id, set once by the constructor through private setters
 * and read through the getters.
 */
package games.moisoni.evfp.models;

import androidx.annotation.Keep;

@Keep
public class Qureka
{
    private String body;
    private String header;
    private String image;
    private int id;

    /**
     * Parameter order is image, header, body, id. The setters run in a different order, which does
     * not matter because each one assigns only its own field.
     */
    public Qureka(String image, String header, String body, int id) {
        setHeader(header);
        setBody(body);
        setImage(image);
        setId(id);
    }

    private void setBody(String body) {
        this.body = body;
    }

    private void setHeader(String header) {
        this.header = header;
    }

    private void setId(int id) {
        this.id = id;
    }

    private void setImage(String image) {
        this.image = image;
    }

    public String getBody() {
        return body;
    }

    public String getHeader() {
        return header;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }
}
