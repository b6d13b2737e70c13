/*
 * Integer ids that data-binding code uses to name a layout variable when setting it or announcing
 * its change; _all announces a change of every variable at once.
 */
package com.zenvifen.vsheetmusic;

/**
 * Variable ids of the data-bound layouts, the same values DataBinderMapperImpl's InnerBrLookup
 * names: 0 is "_all", the rest follow in alphabetical order.
 */
public class BR {
  public static final int _all = 0;

  /**
   * The values must match the lookup in DataBinderMapperImpl; inserting a variable between others
   * shifts every id after it.
   */
  public static final int alpha = 1;

  public static final int backNavigationTitleText = 2;

  public static final int clickListener = 3;

  public static final int cnfClickListener = 4;

  public static final int downloadClickListener = 5;

  public static final int folder = 6;

  public static final int item = 7;

  public static final int itemClickListener = 8;

  public static final int musicViewerViewModel = 9;

  public static final int myMusicFoldersViewModel = 10;

  public static final int myMusicItemsViewModel = 11;

  public static final int myMusicSmartFoldersViewModel = 12;

  public static final int myMusicViewModel = 13;

  public static final int sfClickListener = 14;

  public static final int smartBackNavigationTitleText = 15;

  public static final int smartFolder = 16;

  public static final int smartFolderDrill = 17;

  public static final int webcont = 18;
}
