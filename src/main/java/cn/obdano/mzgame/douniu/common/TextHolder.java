package cn.obdano.mzgame.douniu.common;

/**
 * A shop prop: its id, name, description, price, card id and image URL, all null until set. The
 * setters store values as given, with no checks.
 */
public final class TextHolder {
    private String propId;
    private String name;
    private String description;
    private String price;

    public final String getPropId() {
        return propId;
    }

    private String cardId;

    public final void setPropId(String propId) {
        this.propId = propId;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getPrice() {
        return price;
    }

    public final void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    private String imageUrl;

}
