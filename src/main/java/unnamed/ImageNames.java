package unnamed;

/**
 * Holds only static data; being final, it cannot be subclassed.
 */
public final class ImageNames {
    /**
     * Forty-three file names at indexes 0 to 42, all PNG except the GIF at index 42. A caller that
     * looks a name up by index depends on this order, so inserting or removing an entry shifts
     * every later index. Final fixes only the reference, so any code can still overwrite single
     * entries.
     */
    public static final String[] imageFiles = new String[]{
            "daoju13.png", "xiaoguo_chentuo1.png", "shuiguo0.png", "shuiguo1.png", "shuiguo2.png", "shuiguo3.png", "shuiguo4.png", "shuiguo5.png", "shuiguo6.png", "shuiguo7.png",
            "shuiguo8.png", "xiaoguo_daoguang.png", "xiaoguo_zhiye0.png", "xiaoguo_zhiye1.png", "xiaoguo_zhiye2.png", "xiaoguo_zhiye3.png", "xiaoguo_zhiye4.png", "xiaoguo_shengli02.png",
            "xiaoguo_shengli01.png", "daoju6.png", "daoju11.png", "daoju10.png", "xiaoguo_chentuo3.png", "daoju4.png", "daoju12.png", "xiaoguo_chentuo2.png", "daoju5.png", "daoju8.png",
            "xiaoguo_yanwu.png", "daoju7.png", "daoju9.png", "daoju3.png", "fen_10.png", "fen_3.png", "fen_1.png", "daoju1.png", "daoju2.png", "daoju0.png", "player.png", "panda.png", "xiaoguo_chaoren.png",
            "xiaoguo_xianfengzhan.png", "waker.gif"};

    // These values are built but never kept.
    static {
        String[] mapFiles = new String[]{"map0_templet.png", "map_feixing.png"};
        (new int[1][])[0] = new int[]{1, 0};
    }
}
