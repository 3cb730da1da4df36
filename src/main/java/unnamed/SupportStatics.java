package unnamed;

public class SupportStatics {
    /** Metadata shared by every empty IntObjectHashMap: the sentinel at slot 0, never written. */
    public static final long[] EMPTY_GROUP = {0x80808080808080FFL, -1L};

    public static String traceSectionName(String name) {
        return name.length() <= 127 ? name : name.substring(0, 127);
    }
}
