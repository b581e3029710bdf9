/*
 * Holds the fixed page titles, which serve as both screen titles and campaign keys.
 */
package com.dormeno.semerkandkitaplik.database;

/**
 * RecyclerViewFragment compares campaign names to these constants by reference, so callers must
 * pass these exact instances or interned equal strings.
 */
public class Page {

    public static final String YENI_CIKANLAR = "YENİ ÇIKANLAR";
    public static final String COK_SATANLAR = "ÇOK SATANLAR";
    public static final String KAMPANYALAR = "KAMPANYALAR";
    public static final String HAKKINDA = "Hakkında";
    public static final String ILETISIM = "İletişim";

}
