package app.links;

/** One section card: a title, its text and its icon. */
public class CardItem {
    private final String title;
    private final String text;
    private final int iconRes;

    public CardItem(String title, String text, int iconRes) {
        this.title = title;
        this.text = text;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public int getIconRes() {
        return iconRes;
    }
}
