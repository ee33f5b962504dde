package app.links;

/**
 * Receives a date picked in a date picker, as yyyy-MM-dd.
 */
public interface DateSelectionListener {
    void onDateSelected(String date);
}
