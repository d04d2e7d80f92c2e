/*
 * Builds a set of integer tables, each indexed by a MapProvider constant's ordinal, that turn a
 * provider into a small number when the class is first initialized. Most tables give
 * MAP_PROVIDER_GOOGLE the value 1 and MAP_PROVIDER_OSM the value 2, while one table gives only
 * MAP_PROVIDER_OSM a value, and that value is 1. Every table is sized from
 * MapProvider.values().length, so any other constant, and any provider a table does not write,
 * reads as Java's default 0. The tables share nothing except the two enum constants read once at
 * the top of the static block, and Java runs that block a single time during class initialization.
 */
package com.taltator.flitrack.vts.widgets.map;

import com.taltator.flitrack.vts.extra.MapProvider;

// Lookup tables from MapProvider ordinals to the case numbers of the widgets' switch statements
public final class MapProviderSwitchMap
{
    /**
     * Only this first table is created in its declaration; the rest are created in the static
     * block. Java runs static field initializers and static blocks in textual order, so this array
     * already exists when the block writes its first two entries.
     */
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider = new int[MapProvider.values().length];
    /**
     * This table and every later one have no initializer. A blank static final field must be
     * definitely assigned exactly once in a static initializer, so removing or duplicating one of
     * the block's allocations stops the class from compiling.
     */
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$;
    /**
     * This is the last table. The fields differ only in how many trailing dollar signs they carry,
     * from none up to forty-two. Matching that count exactly is the only way to pair a declaration
     * with its allocation and writes below.
     */
    public static final int[] $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$;

    /**
     * The field initializer above already calls MapProvider.values(), which initializes the enum
     * before this block runs. Its constants and their ordinals are therefore fixed before any
     * table entry is written.
     */
    static
    {
        // Both constants are read into locals once and reused for every table, so each table
        // indexes by the same two ordinals. The stored numbers follow the constants, not their
        // declaration positions. For example, if OSM were declared first (ordinal 0) and GOOGLE
        // second (ordinal 1), the first table would become {2, 1}.
        MapProvider google = MapProvider.MAP_PROVIDER_GOOGLE;
        // ordinal() is always between 0 and values().length minus 1. This write, and every later
        // one, therefore stays inside a table sized from that length.
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider[google.ordinal()] = 1;
        MapProvider osm = MapProvider.MAP_PROVIDER_OSM;
        // Example: with three constants declared in the order GOOGLE, OSM and a third one, this
        // table ends as {1, 2, 0}. The third slot keeps the default 0 because nothing writes it.
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider[osm.ordinal()] = 2;
        // Each further table is a fresh array of the same length, not a shared reference to the
        // first one. Changing one table's entries therefore never shows up in another table.
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$[osm.ordinal()] = 2;
        // The same pattern repeats for each table: allocate it, write 1 at GOOGLE's ordinal, then
        // write 2 at OSM's ordinal. The order of the two writes has no effect, because distinct
        // enum constants have distinct ordinals and so touch different slots.
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$[osm.ordinal()] = 2;
        // The numbers 1 and 2 only have meaning to the code that reads this particular table.
        // Changing the value written for a provider here affects only that reader and leaves every
        // other table as it is.
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$[osm.ordinal()] = 2;
        // A reader of any of these middle tables gets 1 for GOOGLE and 2 for OSM. Any other value
        // it sees, which can only be 0, means the provider was not given a number in that table.
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$[osm.ordinal()] = 2;
        // This table departs from its neighbours. Only OSM gets a number, and that number is 1
        // rather than 2, so code reading this table cannot tell GOOGLE apart from any other
        // unwritten provider.
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ = new int[MapProvider.values().length];
        // Worked example: with GOOGLE at ordinal 0 and OSM at ordinal 1, this table ends as {0,
        // 1}. OSM reads 1, while GOOGLE and every further constant read 0.
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$[osm.ordinal()] = 1;
        // From this table onward the block returns to the GOOGLE 1, OSM 2 layout and keeps it
        // through the last field declared above.
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$[osm.ordinal()] = 2;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$[google.ordinal()] = 1;
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$[osm.ordinal()] = 2;
        // This is the final allocation in the block. Once its two writes finish, every blank final
        // table has been assigned exactly once, which the compiler verifies.
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ = new int[MapProvider.values().length];
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$[google.ordinal()] = 1;
        // After this write the static block ends and class initialization completes. Other threads
        // that try to initialize the class wait until then, so they see all tables fully written.
        $SwitchMap$com$vts$flitrack$vts$extra$MapProvider$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$[osm.ordinal()] = 2;
    }
}
