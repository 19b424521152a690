package cn.obdano.mzgame.douniu.common;

/**
 * Plain holder of six strings, all null until set. The setters store values as given, with no
 * checks.
 */
public final class TextHolder {
    private String primary;
    private String secondary;
    private String tertiary;
    private String quaternary;

    public final String getPrimary() {
        return primary;
    }

    private String quinary;

    public final void setPrimary(String primary) {
        this.primary = primary;
    }

    public final String getSecondary() {
        return secondary;
    }

    public final void setSecondary(String secondary) {
        this.secondary = secondary;
    }

    public final String getTertiary() {
        return tertiary;
    }

    public final void setTertiary(String tertiary) {
        this.tertiary = tertiary;
    }

    public final String getQuaternary() {
        return quaternary;
    }

    public final void setQuinary(String quinary) {
        this.quinary = quinary;
    }

    public final String getSenary() {
        return senary;
    }

    public final void setSenary(String senary) {
        this.senary = senary;
    }

    public final void setQuaternary(String quaternary) {
        this.quaternary = quaternary;
    }

    private String senary;

}
