package ru.belmevik.runeoftheday.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import model.Note;

/**
 * Queries on the notes table. Lists come newest first: by timestamp, then by id.
 */
@Dao
public interface NoteDao {
    @Insert
    void insert(Note note);

    @Update
    void update(Note note);

    @Delete
    void delete(Note note);

    @Query("SELECT * FROM notes WHERE id = :id")
    Note getById(long id);

    @Query("SELECT * FROM notes ORDER BY timestamp DESC, id DESC")
    List<Note> getAll();

    @Query("SELECT * FROM notes WHERE cardName = :cardName ORDER BY timestamp DESC, id DESC")
    List<Note> getNotesForCard(String cardName);

    @Query("SELECT DISTINCT cardName FROM notes ORDER BY cardName")
    List<String> getCardNames();

    @Query("SELECT COUNT(*) FROM notes WHERE cardName = :cardName")
    int countByCard(String cardName);

    /**
     * The card's latest note, or null when it has none.
     */
    @Query("SELECT * FROM notes WHERE cardName = :cardName ORDER BY timestamp DESC, id DESC LIMIT 1")
    Note findByGeneralName(String cardName);
}
