/*
 * Holds one store item as ten values fixed at construction: six strings, three flags and an id.
 * All setters are private and called only from the constructor, so the object is read-only to
 * callers through its getters. The Keep annotation stops the code shrinker from removing or
 * renaming the class and its members.
 */
package games.moisoni.evfp.models;

import androidx.annotation.Keep;

@Keep
public class Store
{
    private String available;
    private String category;
    private String image;
    private String info;
    private String name;
    private String rarity;
    private boolean marketable;
    private boolean visible;
    private boolean ad;
    private int id;

    /**
     * Each argument is stored as given with no checks. The three boolean parameters marketable,
     * visible and ad come in a row, so a call site that passes them in another order still
     * compiles but sets the wrong flags.
     */
    public Store(String available, String category, String image, String info, String name, String rarity, boolean marketable, boolean visible, boolean ad,int id) {
        setAvailable(available);
        setCategory(category);
        setImage(image);
        setInfo(info);
        setName(name);
        setRarity(rarity);
        setMarketable(marketable);
        setVisible(visible);
        setAd(ad);
        setId(id);
    }

    private void setAvailable(String available) {
        this.available = available;
    }

    private void setCategory(String category) {
        this.category = category;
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

    private void setVisible(boolean visible) {
        this.visible = visible;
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

    public String getCategory() {
        return category;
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

    public boolean isVisible() {
        return visible;
    }

    public boolean isAd() {
        return ad;
    }

    public int getId() {
        return id;
    }
}
