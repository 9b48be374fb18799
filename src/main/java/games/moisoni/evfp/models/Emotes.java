/*
 * Holds one emote record as ten values fixed at construction: eight strings, among them three
 * separate video strings, one flag and an integer id. Setters are private and used only by the
 * constructor, so an instance cannot change once built and is read through its getters. The Keep
 * annotation stops the build's code shrinker from removing or renaming the class and its members.
 */
package games.moisoni.evfp.models;

import androidx.annotation.Keep;

@Keep
public class Emotes
{
    private String available;
    private String image;
    private String name;
    private String rarity;
    private String storage;
    private String videoHQ;
    private String videoLQ;
    private String videoMQ;
    private boolean ad;
    private int id;

    /**
     * Values are assigned positionally with no checks, so nulls are kept as given. The three video
     * strings are adjacent parameters of the same type, so every call site must pass them in HQ,
     * LQ, MQ order or the values land in the wrong fields.
     */
    public Emotes(String available, String image, String name, String rarity, String storage, String videoHQ, String videoLQ, String videoMQ, boolean ad, int id) {
        setAvailable(available);
        setImage(image);
        setName(name);
        setRarity(rarity);
        setStorage(storage);
        setVideoHQ(videoHQ);
        setVideoLQ(videoLQ);
        setVideoMQ(videoMQ);
        setAd(ad);
        setId(id);
    }

    private void setAvailable(String available) {
        this.available = available;
    }

    private void setImage(String image) {
        this.image = image;
    }

    private void setName(String name) {
        this.name = name;
    }

    private void setRarity(String rarity) {
        this.rarity = rarity;
    }

    private void setStorage(String storage) {
        this.storage = storage;
    }

    private void setVideoHQ(String videoHQ) {
        this.videoHQ = videoHQ;
    }

    private void setVideoLQ(String videoLQ) {
        this.videoLQ = videoLQ;
    }

    private void setVideoMQ(String videoMQ) {
        this.videoMQ = videoMQ;
    }

    private void setAd(boolean ad) {
        this.ad = ad;
    }

    private void setId(int id) {
        this.id = id;
    }

    public String getAvailable() {
        return available;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getRarity() {
        return rarity;
    }

    public String getStorage() {
        return storage;
    }

    public String getVideoHQ() {
        return videoHQ;
    }

    public String getVideoLQ() {
        return videoLQ;
    }

    public String getVideoMQ() {
        return videoMQ;
    }

    public boolean isAd() {
        return ad;
    }

    public int getId() {
        return id;
    }
}
