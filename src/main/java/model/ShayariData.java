/*
 * Holds a single text value, which stays null until setText is called.
 */
package model;

public class ShayariData {

    private String text;

    public ShayariData() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
