package model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A note on a rune: the card's Russian name, its date as yyyy-MM-dd, the text, the inverted flag
 * (0 upright) and the timestamp of that date, which orders the lists.
 */
@Entity(tableName = "notes")
public class Note {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String cardName;
    private String date;
    private String text;
    private int inverted;
    private long timestamp;

    public Note(String cardName, String date, String text, int inverted, long timestamp) {
        this.cardName = cardName;
        this.date = date;
        this.text = text;
        this.inverted = inverted;
        this.timestamp = timestamp;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCardName() {
        return cardName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getInverted() {
        return inverted;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
