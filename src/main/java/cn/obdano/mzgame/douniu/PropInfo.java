/*
 * A plain holder for one prop's fields: id, name, note, price, kind id and icon. Every field is a
 * String and is stored exactly as it is set, including price, with no parsing or checks.
 */
package cn.obdano.mzgame.douniu;

public final class PropInfo {

    /** 道具 id */
    private String propId;

    /** 道具名称 */
    private String name;

    /** 道具备注 */
    private String note;

    /** 道具价格 */
    private String price;

    /**
     * Holds the kind id as text, like every other field in this class.
     */
    private String kindId;

    /** 图片地址 */
    private String icon;

    public final String getPropId() {
        return this.propId;
    }

    public final void setPropId(final String propId) {
        this.propId = propId;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final String getNote() {
        return this.note;
    }

    public final void setNote(final String note) {
        this.note = note;
    }

    public final String getPrice() {
        return this.price;
    }

    public final void setPrice(final String price) {
        this.price = price;
    }

    public final String getKindId() {
        return this.kindId;
    }

    public final void setKindId(final String kindId) {
        this.kindId = kindId;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final void setIcon(final String icon) {
        this.icon = icon;
    }

}
