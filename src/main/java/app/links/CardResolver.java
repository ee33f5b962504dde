/*
 * Maps each of the 25 runes to its Russian display name and its drawable. It can pick a random
 * constant of any enum type and find a rune by its exact name.
 */
package app.links;

import java.util.Random;

import ru.belmevik.runeoftheday.R;

/** The 25 runes, by their Russian names, with their drawables. */
public enum CardResolver {
    FEHU("Руна Феу", R.drawable.fehu),
    URUZ("Руна Уруз", R.drawable.uruz),
    THURISAZ("Руна Турисаз", R.drawable.thurisaz),
    ANSUZ("Руна Ансуз", R.drawable.ansuz),
    RAIDHO("Руна Райдо", R.drawable.raidho),
    KENAZ("Руна Кеназ", R.drawable.kenaz),
    GEBO("Руна Гебо", R.drawable.gebo),
    WUNJO("Руна Вуньо", R.drawable.wunjo),
    HAGALAZ("Руна Хагалаз", R.drawable.hagalaz),
    NAUTHIZ("Руна Наутиз", R.drawable.nauthiz),
    ISA("Руна Иса", R.drawable.isa),
    JERA("Руна Йер", R.drawable.jera),
    EIHWAZ("Руна Эйваз", R.drawable.eihwaz),
    PERTHRO("Руна Перт", R.drawable.perthro),
    ALGIZ("Руна Альгиз", R.drawable.algiz),
    SOWILO("Руна Соулу", R.drawable.sowilo),
    TIWAZ("Руна Тейваз", R.drawable.tiwaz),
    BERKANO("Руна Беркана", R.drawable.berkano),
    EHWAZ("Руна Эваз", R.drawable.ehwaz),
    MANNAZ("Руна Манназ", R.drawable.mannaz),
    LAGUZ("Руна Лагуз", R.drawable.laguz),
    INGWAZ("Руна Ингуз", R.drawable.ingwaz),
    DAGAZ("Руна Дагаз", R.drawable.dagaz),
    OTHALA("Руна Одал", R.drawable.othala),
    ODIN("Руна Один", R.drawable.odin);

    /**
     * One generator is shared by every call to random.
     */
    private static final Random RANDOM = new Random();

    /**
     * This name is also the key that byName searches.
     */
    private final String russianName;
    private final int imageResource;

    CardResolver(String russianName, int imageResource) {
        this.russianName = russianName;
        this.imageResource = imageResource;
    }

    public String getName() {
        return russianName;
    }

    public int getImageResource() {
        return imageResource;
    }

    /**
     * Works for any enum class, not just this one. nextInt(n) returns 0 to n-1, so each constant
     * is equally likely; for this enum that is an index from 0 to 24.
     */
    public static <T extends Enum<T>> T random(Class<T> type) {
        T[] values = type.getEnumConstants();
        return values[RANDOM.nextInt(values.length)];
    }

    /** The rune with this Russian name, or null when none has it. */
    public static CardResolver byName(String russianName) {
        // Scans in declaration order with an exact, case-sensitive match, so a name with extra
        // spaces or other letter case finds nothing.
        for (CardResolver card : values()) {
            if (card.russianName.equals(russianName)) {
                return card;
            }
        }
        return null;
    }
}
