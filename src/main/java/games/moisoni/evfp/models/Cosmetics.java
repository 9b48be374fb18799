/*
 * Holds one cosmetic record as ten values fixed at construction: seven strings, two flags and an
 * integer id. Every setter is private and called only from the constructor, so callers read the
 * values through the public getters and cannot change an instance afterwards. The Keep annotation
 * tells the build's code shrinker to leave the class and its members in place and unrenamed.
 */
package games.moisoni.evfp.models;

import androidx.annotation.Keep;

@Keep
public class Cosmetics
{
    private String available;
    private String description;
    private String image;
    private String info;
    private String name;
    private String rarity;
    private String slot;
    private boolean marketable;
    private boolean ad;
    private int id;

    /**
     * Arguments are stored in the order given with no checks, so null or empty strings pass
     * straight through. Seven String parameters sit side by side, so swapping two at a call site
     * still compiles but puts the values in the wrong fields.
     */
    public Cosmetics(String available, String description, String image, String info, String name, String rarity, String slot, boolean marketable, boolean ad, int id) {
        setAvailable(available);
        setDescription(description);
        setImage(image);
        setInfo(info);
        setName(name);
        setRarity(rarity);
        setSlot(slot);
        setMarketable(marketable);
        setAd(ad);
        setId(id);
    }

    private void setAvailable(String available) {
        this.available = available;
    }

    private void setDescription(String description) {
        this.description = description;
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

    private void setSlot(String slot) {
        this.slot = slot;
    }

    private void setMarketable(boolean marketable) {
        this.marketable = marketable;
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

    public String getDescription() {
        return description;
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

    public String getSlot() {
        return slot;
    }

    public boolean isMarketable() {
        return marketable;
    }

    public boolean isAd() {
        return ad;
    }

    public int getId() {
        return id;
    }
}
