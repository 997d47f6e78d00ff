/*
 * Keeps a fixed catalogue of fifty quick-launch entries keyed "0" to "49" and turns a
 * comma-separated order string, read from and written to PreferenceStore, into the row of entries
 * to show. One instance, built when the class loads, indexes the catalogue by key in its
 * constructor. getAllItems and getItem read that index, getSelectedItems decodes the saved order,
 * and setSlot rewrites one position of it. getSelectedItems and setSlot share the same default
 * order, short-order padding and 14-id check, so a change to the saved format has to be made in
 * both. Neither method keeps the order in memory: each call reads the store again.
 */
package org.garvivo.android.linestampcreators;

import java.util.HashMap;
import java.util.Map;

public class QuickLaunchRegistry {
    /**
     * Catalogue in the order getAllItems returns it. Each key must be unique, since the
     * constructor's map keeps only the last entry for a repeated key. Entry "0" passes 0 where the
     * others pass a second drawable, and null for its last three arguments. Entry "4" is the only
     * one with a non-null seventh argument.
     */
    private static final QuickLaunchItem[] items = {
        new QuickLaunchItem("0", R.drawable.img_quick_launch_creators, 0, R.string.quick_launch_creators, null, null, null),
        new QuickLaunchItem("1", R.drawable.img_quick_launch_cats, R.drawable.img_quick_launch_cats_off, R.string.quick_launch_cats, "quick_launch_cat", "org.garvivo.android.catlinestamp", null),
        new QuickLaunchItem("2", R.drawable.img_quick_launch_pesoguin, R.drawable.img_quick_launch_pesoguin_off, R.string.quick_launch_peso, "quick_launch_peso", "org.garvivo.android.pesolinestamp", null),
        new QuickLaunchItem("3", R.drawable.img_quick_launch_kansai, R.drawable.img_quick_launch_kansai_off, R.string.quick_launch_kansai, "quick_launch_kansai", "org.garvivo.android.creatorastamp", null),
        new QuickLaunchItem("4", R.drawable.img_quick_launch_kumamon, R.drawable.img_quick_launch_kumamon_off, R.string.quick_launch_kumamon, "quick_launch_kumamon", "org.garvivo.android.kumamonlinestamp", "org.garvivo.android.omoshirobattery"),
        new QuickLaunchItem("5", R.drawable.img_quick_launch_lululolo, R.drawable.img_quick_launch_lululolo_off, R.string.quick_launch_lululolo, "quick_launch_lululolo", "org.garvivo.android.lululolostamp", null),
        new QuickLaunchItem("6", R.drawable.img_quick_launch_panta, R.drawable.img_quick_launch_panta_off, R.string.quick_launch_panta, "quick_launch_panta", "org.garvivo.android.creatorbstamp", null),
        new QuickLaunchItem("7", R.drawable.img_quick_launch_keigokuma, R.drawable.img_quick_launch_keigokuma_off, R.string.quick_launch_keigokuma, "quick_launch_keigokuma", "org.garvivo.android.creatorcstamp", null),
        new QuickLaunchItem("8", R.drawable.img_quick_launch_shirokuma, R.drawable.img_quick_launch_shirokuma_off, R.string.quick_launch_shirokuma, "quick_launch_shirokuma", "org.garvivo.android.creatordstamp", null),
        new QuickLaunchItem("9", R.drawable.img_quick_launch_namaikiusagi, R.drawable.img_quick_launch_namaikiusagi_off, R.string.quick_launch_namaikiusagi, "quick_launch_namaikiusagi", "org.garvivo.android.creatorestamp", null),
        new QuickLaunchItem("10", R.drawable.img_quick_launch_papanda, R.drawable.img_quick_launch_papanda_off, R.string.quick_launch_papanda, "quick_launch_papanda", "org.garvivo.android.creatorfstamp", null),
        new QuickLaunchItem("11", R.drawable.img_quick_launch_kumanoouchi, R.drawable.img_quick_launch_kumanoouchi_off, R.string.quick_launch_kumanoouchi, "quick_launch_kumanoouchi", "org.garvivo.android.creatorgstamp", null),
        new QuickLaunchItem("12", R.drawable.img_quick_launch_yuruneko, R.drawable.img_quick_launch_yuruneko_off, R.string.quick_launch_yuruneko, "quick_launch_yuruneko", "org.garvivo.android.creatorhstamp", null),
        new QuickLaunchItem("13", R.drawable.img_quick_launch_aikyoukuma, R.drawable.img_quick_launch_aikyoukuma_off, R.string.quick_launch_aikyoukuma, "quick_launch_aikyoukuma", "org.garvivo.android.creatoristamp", null),
        new QuickLaunchItem("14", R.drawable.img_quick_launch_memetan, R.drawable.img_quick_launch_memetan_off, R.string.quick_launch_memetan, "quick_launch_memetan", "org.garvivo.android.memetanstamp", null),
        new QuickLaunchItem("15", R.drawable.img_quick_launch_hugusuma, R.drawable.img_quick_launch_hugusuma_off, R.string.quick_launch_hugusuma, "quick_launch_hugusuma", "org.garvivo.android.hugusumanecotastamp", null),
        new QuickLaunchItem("16", R.drawable.img_quick_launch_flyring, R.drawable.img_quick_launch_flyring_off, R.string.quick_launch_flyring, "quick_launch_flyring", "org.garvivo.android.soratobuebitenstamp", null),
        new QuickLaunchItem("17", R.drawable.img_quick_launch_hagemashi, R.drawable.img_quick_launch_hagemashi_off, R.string.quick_launch_hagemashi, "quick_launch_hagemashi", "org.garvivo.android.hagemashinyanstamp", null),
        new QuickLaunchItem("18", R.drawable.img_quick_launch_mochi, R.drawable.img_quick_launch_mochi_off, R.string.quick_launch_mochi, "quick_launch_mochi", "org.garvivo.android.mochizukinstamp", null),
        new QuickLaunchItem("19", R.drawable.img_quick_launch_sunao, R.drawable.img_quick_launch_sunao_off, R.string.quick_launch_sunao, "quick_launch_sunao", "org.garvivo.android.sunaoninarustamp", null),
        new QuickLaunchItem("20", R.drawable.img_quick_launch_dog, R.drawable.img_quick_launch_dog_off, R.string.quick_launch_dog, "quick_launch_dog", "org.garvivo.android.doglinestamp", null),
        new QuickLaunchItem("21", R.drawable.img_quick_launch_imosaku, R.drawable.img_quick_launch_imosaku_off, R.string.quick_launch_imosaku, "quick_launch_imosaku", "org.garvivo.android.imosakustamp", null),
        new QuickLaunchItem("22", R.drawable.img_quick_launch_kuchiwaru, R.drawable.img_quick_launch_kuchiwaru_off, R.string.quick_launch_kuchiwaru, "quick_launch_kuchiwaru", "org.garvivo.android.kuchiwarustamp", null),
        new QuickLaunchItem("23", R.drawable.img_quick_launch_mashimarou, R.drawable.img_quick_launch_mashimarou_off, R.string.quick_launch_mashimarou, "quick_launch_mashimarou", "org.garvivo.android.mashimaroustamp", null),
        new QuickLaunchItem("24", R.drawable.img_quick_launch_mochipan, R.drawable.img_quick_launch_mochipan_off, R.string.quick_launch_mochipan, "quick_launch_mochipan", "org.garvivo.android.mochipanstamp", null),
        new QuickLaunchItem("25", R.drawable.img_quick_launch_shirodays, R.drawable.img_quick_launch_shirodays_off, R.string.quick_launch_shirodays, "quick_launch_shirodays", "org.garvivo.android.shirokumadaysstamp", null),
        new QuickLaunchItem("26", R.drawable.img_quick_launch_nyanko, R.drawable.img_quick_launch_nyanko_off, R.string.quick_launch_nyanko, "quick_launch_nyanko", "org.garvivo.android.nyankostamp", null),
        new QuickLaunchItem("27", R.drawable.img_quick_launch_mischief, R.drawable.img_quick_launch_mischief_off, R.string.quick_launch_mischief, "quick_launch_mischief", "org.garvivo.android.mischiefstamp", null),
        new QuickLaunchItem("28", R.drawable.img_quick_launch_mojiuchi, R.drawable.img_quick_launch_mojiuchi_off, R.string.quick_launch_mojiuchi, "quick_launch_mojiuchi", "org.garvivo.android.mojiuchistamp", null),
        new QuickLaunchItem("29", R.drawable.img_quick_launch_kinniku, R.drawable.img_quick_launch_kinniku_off, R.string.quick_launch_kinniku, "quick_launch_kinniku", "org.garvivo.android.kinnikustamp", null),
        new QuickLaunchItem("30", R.drawable.img_quick_launch_flowery, R.drawable.img_quick_launch_flowery_off, R.string.quick_launch_flowery, "quick_launch_flowery", "org.garvivo.android.flowerykissstamp", null),
        new QuickLaunchItem("31", R.drawable.img_quick_launch_dachoju, R.drawable.img_quick_launch_dachoju_off, R.string.quick_launch_dachoju, "quick_launch_dachoju", "org.garvivo.android.dachojugigastamp", null),
        new QuickLaunchItem("32", R.drawable.img_quick_launch_nukege, R.drawable.img_quick_launch_nukege_off, R.string.quick_launch_nukege, "quick_launch_nukege", "org.garvivo.android.nukegestamp", null),
        new QuickLaunchItem("33", R.drawable.img_quick_launch_yeastken, R.drawable.img_quick_launch_yeastken_off, R.string.quick_launch_yeastken, "quick_launch_yeastken", "org.garvivo.android.yeastkenstamp", null),
        new QuickLaunchItem("34", R.drawable.img_quick_launch_zukan, R.drawable.img_quick_launch_zukan_off, R.string.quick_launch_zukan, "quick_launch_zukan", "org.garvivo.android.otonazukanstamp", null),
        new QuickLaunchItem("35", R.drawable.img_quick_launch_kaomoji, R.drawable.img_quick_launch_kaomoji_off, R.string.quick_launch_kaomoji, "quick_launch_kaomoji", "org.garvivo.android.simplekaomoji", null),
        new QuickLaunchItem("36", R.drawable.img_quick_launch_chara, R.drawable.img_quick_launch_chara_off, R.string.quick_launch_chara, "quick_launch_chara", "org.garvivo.android.characterstamp", null),
        new QuickLaunchItem("37", R.drawable.img_quick_launch_kawaii, R.drawable.img_quick_launch_kawaii_off, R.string.quick_launch_kawaii, "quick_launch_kawaii", "org.garvivo.android.nekochanstamp", null),
        new QuickLaunchItem("38", R.drawable.img_quick_launch_shibachin, R.drawable.img_quick_launch_shibachin_off, R.string.quick_launch_shibachin, "quick_launch_shibachin", "org.garvivo.android.shibachinstamp", null),
        new QuickLaunchItem("39", R.drawable.img_quick_launch_manekinekko, R.drawable.img_quick_launch_manekinekko_off, R.string.quick_launch_manekinekko, "quick_launch_manekinekko", "org.garvivo.android.manekinekkostamp", null),
        new QuickLaunchItem("40", R.drawable.img_quick_launch_marupi, R.drawable.img_quick_launch_marupi_off, R.string.quick_launch_marupi, "quick_launch_marupi", "org.garvivo.android.marupistamp", null),
        new QuickLaunchItem("41", R.drawable.img_quick_launch_nekocchi, R.drawable.img_quick_launch_nekocchi_off, R.string.quick_launch_nekocchi, "quick_launch_nekocchi", "org.garvivo.android.nekocchistamp", null),
        new QuickLaunchItem("42", R.drawable.img_quick_launch_ookami, R.drawable.img_quick_launch_ookami_off, R.string.quick_launch_ookami, "quick_launch_ookami", "org.garvivo.android.ookamistamp", null),
        new QuickLaunchItem("43", R.drawable.img_quick_launch_hariko, R.drawable.img_quick_launch_hariko_off, R.string.quick_launch_hariko, "quick_launch_hariko", "org.garvivo.android.inuharikostamp", null),
        new QuickLaunchItem("44", R.drawable.img_quick_launch_kazue, R.drawable.img_quick_launch_kazue_off, R.string.quick_launch_kazue, "quick_launch_kazue", "org.garvivo.android.creatorjstamp", null),
        new QuickLaunchItem("45", R.drawable.img_quick_launch_mochikuma, R.drawable.img_quick_launch_mochikuma_off, R.string.quick_launch_mochikuma, "quick_launch_mochikuma", "org.garvivo.android.mochikumastamp", null),
        new QuickLaunchItem("46", R.drawable.img_quick_launch_catkaiju, R.drawable.img_quick_launch_catkaiju_off, R.string.quick_launch_catkaiju, "quick_launch_catkaiju", "org.garvivo.android.nekokaijustamp", null),
        new QuickLaunchItem("47", R.drawable.img_quick_launch_workcat, R.drawable.img_quick_launch_workcat_off, R.string.quick_launch_workcat, "quick_launch_workcat", "org.garvivo.android.workcatstamp", null),
        new QuickLaunchItem("48", R.drawable.img_quick_launch_yurukeigo, R.drawable.img_quick_launch_yurukeigo_off, R.string.quick_launch_yurukeigo, "quick_launch_yurukeigo", "org.garvivo.android.yurukeigostamp", null),
        new QuickLaunchItem("49", R.drawable.img_quick_launch_okashi, R.drawable.img_quick_launch_okashi_off, R.string.quick_launch_okashi, "quick_launch_okashi", "org.garvivo.android.okashistamp", null),
    };
    /**
     * Must stay below items: static fields initialise in source order, so if the two were swapped
     * the constructor run here would find items still null and throw.
     */
    private static QuickLaunchRegistry instance = new QuickLaunchRegistry();
    
    /**
     * Key-to-entry index filled once in the constructor and not changed by any method here, so
     * every lookup returns the same shared QuickLaunchItem objects. A key not in the catalogue
     * gives null.
     */
    private Map<String, QuickLaunchItem> itemsById;
    
    /**
     * Protected rather than private, so code in this package and subclasses can still build
     * further registries. getInstance only ever hands out the one created when the class loads.
     */
    protected QuickLaunchRegistry() {
        itemsById = new HashMap<String, QuickLaunchItem>();
        
        int size = items.length;
        for (int i = 0; i < size; i++) {
            QuickLaunchItem item = items[i];
            itemsById.put(item.getKey(), item);
        }
    }
    
    /**
     * The instance already exists once the class has loaded, so the lock only guards a plain read
     * and every call returns the same object.
     */
    public static synchronized QuickLaunchRegistry getInstance() {
        return instance;
    }
    
    /**
     * Builds a fresh array on each call, so callers may reorder or null out its cells without
     * touching the catalogue. Its length follows items.length while the lookups below are fixed to
     * keys "0" to "49", so adding or removing a catalogue entry means editing this list too. An
     * extra entry leaves a trailing null, and a missing one makes a write below throw
     * ArrayIndexOutOfBoundsException.
     */
    public QuickLaunchItem[] getAllItems() {
        QuickLaunchItem[] allitem = new QuickLaunchItem[items.length];
        allitem[0] = itemsById.get("0");
        allitem[1] = itemsById.get("1");
        allitem[2] = itemsById.get("2");
        allitem[3] = itemsById.get("3");
        allitem[4] = itemsById.get("4");
        allitem[5] = itemsById.get("5");
        allitem[6] = itemsById.get("6");
        allitem[7] = itemsById.get("7");
        allitem[8] = itemsById.get("8");
        allitem[9] = itemsById.get("9");
        allitem[10] = itemsById.get("10");
        allitem[11] = itemsById.get("11");
        allitem[12] = itemsById.get("12");
        allitem[13] = itemsById.get("13");
        allitem[14] = itemsById.get("14");
        allitem[15] = itemsById.get("15");
        allitem[16] = itemsById.get("16");
        allitem[17] = itemsById.get("17");
        allitem[18] = itemsById.get("18");
        allitem[19] = itemsById.get("19");
        allitem[20] = itemsById.get("20");
        allitem[21] = itemsById.get("21");
        allitem[22] = itemsById.get("22");
        allitem[23] = itemsById.get("23");
        allitem[24] = itemsById.get("24");
        allitem[25] = itemsById.get("25");
        allitem[26] = itemsById.get("26");
        allitem[27] = itemsById.get("27");
        allitem[28] = itemsById.get("28");
        allitem[29] = itemsById.get("29");
        allitem[30] = itemsById.get("30");
        allitem[31] = itemsById.get("31");
        allitem[32] = itemsById.get("32");
        allitem[33] = itemsById.get("33");
        allitem[34] = itemsById.get("34");
        allitem[35] = itemsById.get("35");
        allitem[36] = itemsById.get("36");
        allitem[37] = itemsById.get("37");
        allitem[38] = itemsById.get("38");
        allitem[39] = itemsById.get("39");
        allitem[40] = itemsById.get("40");
        allitem[41] = itemsById.get("41");
        allitem[42] = itemsById.get("42");
        allitem[43] = itemsById.get("43");
        allitem[44] = itemsById.get("44");
        allitem[45] = itemsById.get("45");
        allitem[46] = itemsById.get("46");
        allitem[47] = itemsById.get("47");
        allitem[48] = itemsById.get("48");
        allitem[49] = itemsById.get("49");
        
        return allitem;
    }
    
    /**
     * Returns 15 entries: the 14 saved slots with the fixed entry "49" spliced in at index 4.
     * Missing or malformed saved orders fall back to the default slots "0" to "13". An id that is
     * not a catalogue key leaves a null in its cell, so callers should expect nulls.
     */
    public QuickLaunchItem[] getSelectedItems() {
        String order = PreferenceStore.getInstance().getQuickLaunchOrder();
        
        // Nothing saved yet: the default is used without being written, so the store stays empty
        // until setSlot or the invalid branch below saves something.
        if (order == null) {
            order = "0,1,2,3,4,5,6,7,8,9,10,11,12,13";
        }
        
        // A short saved order only holds the first slots; fill in the rest
        if (order.length() <= 11) {
            order = order + ",4,5,6,7,8,9,10,11,12,13";
        }
        
        // String.split drops trailing empty strings, so a saved order ending in a comma counts one
        // id short and falls into the invalid branch.
        String[] ids = order.split(",");
        
        boolean isInvalid = ids == null || ids.length != 14;
        // 14 stored slots plus item "49", which is always shown at position 4
        QuickLaunchItem[] res = new QuickLaunchItem[15];
        // A wrong id count resets the saved order to the default, so later calls take the valid
        // path. This call then returns the default layout directly.
        if (isInvalid) {
            PreferenceStore.getInstance().setQuickLaunchOrder("0,1,2,3,4,5,6,7,8,9,10,11,12,13");
            res[0] = itemsById.get("0");
            res[1] = itemsById.get("1");
            res[2] = itemsById.get("2");
            res[3] = itemsById.get("3");
            res[4] = itemsById.get("49");
            res[5] = itemsById.get("4");
            res[6] = itemsById.get("5");
            res[7] = itemsById.get("6");
            res[8] = itemsById.get("7");
            res[9] = itemsById.get("8");
            res[10] = itemsById.get("9");
            res[11] = itemsById.get("10");
            res[12] = itemsById.get("11");
            res[13] = itemsById.get("12");
            res[14] = itemsById.get("13");
        } else {
            // Valid order: saved slot n lands at res[n] for n below 4 and at res[n + 1] from 4 on,
            // so the id at ids[4] shows as res[5]. Ids are not checked against the catalogue or
            // for repeats, so the same entry, "49" included, can appear twice.
            res[0] = itemsById.get(ids[0]);
            res[1] = itemsById.get(ids[1]);
            res[2] = itemsById.get(ids[2]);
            res[3] = itemsById.get(ids[3]);
            res[4] = itemsById.get("49");
            res[5] = itemsById.get(ids[4]);
            res[6] = itemsById.get(ids[5]);
            res[7] = itemsById.get(ids[6]);
            res[8] = itemsById.get(ids[7]);
            res[9] = itemsById.get(ids[8]);
            res[10] = itemsById.get(ids[9]);
            res[11] = itemsById.get(ids[10]);
            res[12] = itemsById.get(ids[11]);
            res[13] = itemsById.get(ids[12]);
            res[14] = itemsById.get(ids[13]);
        }
        return res;
    }
    
    /**
     * Plain lookup by catalogue key, returning null for an unknown key or for null.
     */
    public QuickLaunchItem getItem(String key) {
        return itemsById.get(key);
    }

    /**
     * Writes key into one of the 14 saved slots, which are numbered without the fixed entry "49",
     * so slot 4 here is the cell getSelectedItems returns at index 5. Slots above 13 are ignored
     * silently, while a negative slot reaches ids[slot] and throws ArrayIndexOutOfBoundsException.
     * The key is not looked up, so an unknown key is saved and later shows as null. A key
     * containing a comma changes the id count and makes the next read reset the whole order.
     */
    public void setSlot(int slot, String key) {
        if (slot > 13) {
            return;
        }
        String order = PreferenceStore.getInstance().getQuickLaunchOrder();
        
        if (order == null) {
            order = "0,1,2,3,4,5,6,7,8,9,10,11,12,13";
        }
        
        // A short saved order only holds the first slots; fill in the rest, as getSelectedItems does
        if (order.length() <= 11) {
            order = order + ",4,5,6,7,8,9,10,11,12,13";
        }
        
        String[] ids = order.split(",");
        boolean isInvalid = (ids == null || ids.length != 14);
        
        // Unlike getSelectedItems, a malformed order is not first saved as the default. Instead
        // the rebuilt ids "0" to "13" take the new key, and the result is saved in the single
        // write below.
        if (isInvalid) {
            ids = new String[14];
            for (int i = 0; i < 14; i++) {
                ids[i] = i + "";
            }
            
        }
        
        // Replaces only this slot. The other 13 ids keep their values, and any repeat of the key
        // in another slot stays.
        ids[slot] = key;
        
        // Always saves all 14 ids, so a short order that was padded above is stored in full from
        // now on.
        PreferenceStore.getInstance().setQuickLaunchOrder(
            ids[0] + "," +
            ids[1] + "," +
            ids[2] + "," +
            ids[3] + "," +
            ids[4] + "," +
            ids[5] + "," +
            ids[6] + "," +
            ids[7] + "," +
            ids[8] + "," +
            ids[9] + "," +
            ids[10] + "," +
            ids[11] + "," +
            ids[12] + "," +
            ids[13]
        );
    }
}
