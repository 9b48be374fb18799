/*
 * Holds one nameplate record as ten values fixed at construction: six strings, two flags, a level
 * and an id. Setters are private and only the constructor calls them, so values are read through
 * the getters and never change after building. The Keep annotation keeps the code shrinker from
 * removing or renaming the class and its members.
 */
package games.moisoni.evfp.models;

import androidx.annotation.Keep;

@Keep
public class Nameplates
{
    private String available;
    private String emblem;
    private String image;
    private String info;
    private String name;
    private String rarity;
    private boolean marketable;
    private boolean ad;
    private int level;
    private int id;

    /**
     * Stores each argument as given without range or null checks, so any level, including zero or
     * a negative one, is accepted. Level and id are adjacent int parameters, so swapping them at a
     * call site compiles but stores each in the other's field.
     */
    public Nameplates(String available, String emblem, String image, String info, String name, String rarity, boolean marketable, boolean ad, int level, int id) {
        setAvailable(available);
        setEmblem(emblem);
        setImage(image);
        setInfo(info);
        setName(name);
        setRarity(rarity);
        setMarketable(marketable);
        setAd(ad);
        setLevel(level);
        setId(id);
    }

    private void setAvailable(String available) {
        this.available = available;
    }

    private void setEmblem(String emblem) {
        this.emblem = emblem;
    }

    private void setImage(String image) {
        this.image = image;
    }

    private void setInfo(String info) {
        this.info = info;
    }

    private void setName(String name) {
        this.name = name;
    }

    private void setRarity(String rarity) {
        this.rarity = rarity;
    }

    private void setMarketable(boolean marketable) {
        this.marketable = marketable;
    }

    private void setAd(boolean ad) {
        this.ad = ad;
    }

    private void setLevel(int level) {
        this.level = level;
    }

    private void setId(int id) {
        this.id = id;
    }

    public String getAvailable() {
        return available;
    }

    public String getEmblem() {
        return emblem;
    }

    public String getImage() {
        return image;
    }

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    public String getRarity() {
        return rarity;
    }

    public boolean isMarketable() {
        return marketable;
    }

    public boolean isAd() {
        return ad;
    }

    public int getLevel() {
        return level;
    }

    public int getId() {
        return id;
    }
}
