/*
 * Maps Android layout resource ids and root-view tags to the data-binding classes for the app's
 * layouts. A binding request first passes the layout id through INTERNAL_LAYOUT_ID_LOOKUP to get a
 * small local number. The switch in getDataBinder then checks the root view's tag string and
 * builds the matching binding implementation. getLayoutId runs the reverse path, turning a tag
 * back into a layout resource id through InnerLayoutIdLookup, and convertBrIdToString turns a
 * numeric binding-variable id into its name. All tables are static, filled once in static
 * initializers and only read afterwards, so the methods need no call order.
 */
package com.zenvifen.vsheetmusic;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvifen.vsheetmusic.databinding.ActivityFullscreenBindingImpl;
import com.zenvifen.vsheetmusic.databinding.ActivitySplashScreenBindingImpl;
import com.zenvifen.vsheetmusic.databinding.AudioPlayerBindingImpl;
import com.zenvifen.vsheetmusic.databinding.CreateNewFolderBindingImpl;
import com.zenvifen.vsheetmusic.databinding.FragmentMusicViewerBindingImpl;
import com.zenvifen.vsheetmusic.databinding.FragmentMyMusicBindingImpl;
import com.zenvifen.vsheetmusic.databinding.FragmentMyMusicBindingSw600dpImpl;
import com.zenvifen.vsheetmusic.databinding.FragmentMyMusicFoldersBindingImpl;
import com.zenvifen.vsheetmusic.databinding.FragmentMyMusicItemsBindingImpl;
import com.zenvifen.vsheetmusic.databinding.FragmentMyMusicSmartFoldersBindingImpl;
import com.zenvifen.vsheetmusic.databinding.FragmentPdfViewerBindingImpl;
import com.zenvifen.vsheetmusic.databinding.FragmentWebViewBindingImpl;
import com.zenvifen.vsheetmusic.databinding.GeneralSelectionItemBindingImpl;
import com.zenvifen.vsheetmusic.databinding.ListDrillSmartFolderBindingImpl;
import com.zenvifen.vsheetmusic.databinding.ListFolderBindingImpl;
import com.zenvifen.vsheetmusic.databinding.ListFolderSelectionBindingImpl;
import com.zenvifen.vsheetmusic.databinding.ListFolderSelectionLayoutPhoneBindingImpl;
import com.zenvifen.vsheetmusic.databinding.ListItemBindingImpl;
import com.zenvifen.vsheetmusic.databinding.ListSmartFolderBindingImpl;
import com.zenvifen.vsheetmusic.databinding.MainPhonePanelBindingImpl;
import com.zenvifen.vsheetmusic.databinding.MainPhoneSelectionBindingImpl;
import com.zenvifen.vsheetmusic.databinding.MembershipLearnPhoneBindingImpl;
import com.zenvifen.vsheetmusic.databinding.MusicViewerBindingImpl;
import com.zenvifen.vsheetmusic.databinding.SelectionHeaderBindingImpl;
import com.zenvifen.vsheetmusic.databinding.ViewerPhoneSelectionBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each override answers one kind of query from the library's DataBinderMapper; a result of null or
 * 0 means this mapper has no entry for the request.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 24 with no gaps. They start at 1 because SparseIntArray.get
   * returns 0 for a missing key, so 0 must stay free to mean an unknown layout. Adding a layout
   * needs a new unique positive constant, a put in the static block, a switch case and a tag entry
   * in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYFULLSCREEN = 1;

  private static final int LAYOUT_ACTIVITYSPLASHSCREEN = 2;

  private static final int LAYOUT_AUDIOPLAYER = 3;

  private static final int LAYOUT_CREATENEWFOLDER = 4;

  private static final int LAYOUT_FRAGMENTMUSICVIEWER = 5;

  private static final int LAYOUT_FRAGMENTMYMUSIC = 6;

  private static final int LAYOUT_FRAGMENTMYMUSICFOLDERS = 7;

  private static final int LAYOUT_FRAGMENTMYMUSICITEMS = 8;

  private static final int LAYOUT_FRAGMENTMYMUSICSMARTFOLDERS = 9;

  private static final int LAYOUT_FRAGMENTPDFVIEWER = 10;

  private static final int LAYOUT_FRAGMENTWEBVIEW = 11;

  private static final int LAYOUT_GENERALSELECTIONITEM = 12;

  private static final int LAYOUT_LISTDRILLSMARTFOLDER = 13;

  private static final int LAYOUT_LISTFOLDER = 14;

  private static final int LAYOUT_LISTFOLDERSELECTION = 15;

  private static final int LAYOUT_LISTFOLDERSELECTIONLAYOUTPHONE = 16;

  private static final int LAYOUT_LISTITEM = 17;

  private static final int LAYOUT_LISTSMARTFOLDER = 18;

  private static final int LAYOUT_MAINPHONEPANEL = 19;

  private static final int LAYOUT_MAINPHONESELECTION = 20;

  private static final int LAYOUT_MEMBERSHIPLEARNPHONE = 21;

  private static final int LAYOUT_MUSICVIEWER = 22;

  private static final int LAYOUT_SELECTIONHEADER = 23;

  private static final int LAYOUT_VIEWERPHONESELECTION = 24;

  /**
   * Translates R.layout resource ids into the local numbers above, so the switch can use constant
   * labels; the initial capacity of 24 equals the number of puts below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(24);

  static {
    // Each put pairs one layout resource with one local number. fragment_my_music appears only
    // once even though it has two tag variants, because the variant is told apart by the tag, not
    // by the layout id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fullscreen, LAYOUT_ACTIVITYFULLSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash_screen, LAYOUT_ACTIVITYSPLASHSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.audio_player, LAYOUT_AUDIOPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.create_new_folder, LAYOUT_CREATENEWFOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_music_viewer, LAYOUT_FRAGMENTMUSICVIEWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_music, LAYOUT_FRAGMENTMYMUSIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_music_folders, LAYOUT_FRAGMENTMYMUSICFOLDERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_music_items, LAYOUT_FRAGMENTMYMUSICITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_music_smart_folders, LAYOUT_FRAGMENTMYMUSICSMARTFOLDERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pdf_viewer, LAYOUT_FRAGMENTPDFVIEWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_web_view, LAYOUT_FRAGMENTWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.general_selection_item, LAYOUT_GENERALSELECTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_drill_smart_folder, LAYOUT_LISTDRILLSMARTFOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_folder, LAYOUT_LISTFOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_folder_selection, LAYOUT_LISTFOLDERSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_folder_selection_layout_phone, LAYOUT_LISTFOLDERSELECTIONLAYOUTPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item, LAYOUT_LISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_smart_folder, LAYOUT_LISTSMARTFOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_phone_panel, LAYOUT_MAINPHONEPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_phone_selection, LAYOUT_MAINPHONESELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.membership_learn_phone, LAYOUT_MEMBERSHIPLEARNPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.music_viewer, LAYOUT_MUSICVIEWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.selection_header, LAYOUT_SELECTIONHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewer_phone_selection, LAYOUT_VIEWERPHONESELECTION);
  }

  /**
   * Builds the binding for a single-root layout. An unknown layout id yields null, while a known
   * layout whose root view has a missing or unexpected tag throws instead of returning null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an id not in the table, so any layout not listed gives 0
    // and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag is required because a layout id alone cannot tell the sw600dp and
      // default fragment_my_music variants apart.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag throws RuntimeException before any case is chosen, unlike a wrong tag,
        // which throws IllegalArgumentException inside the switch.
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag string for its layout and otherwise throws
      // IllegalArgumentException naming the received tag. For example, R.layout.list_item maps to
      // 17, and the tag layout/list_item_0 then yields a ListItemBindingImpl.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFULLSCREEN: {
          if ("layout/activity_fullscreen_0".equals(tag)) {
            return new ActivityFullscreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_fullscreen is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASHSCREEN: {
          if ("layout/activity_splash_screen_0".equals(tag)) {
            return new ActivitySplashScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_AUDIOPLAYER: {
          if ("layout/audio_player_0".equals(tag)) {
            return new AudioPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for audio_player is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATENEWFOLDER: {
          if ("layout/create_new_folder_0".equals(tag)) {
            return new CreateNewFolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for create_new_folder is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMUSICVIEWER: {
          if ("layout/fragment_music_viewer_0".equals(tag)) {
            return new FragmentMusicViewerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_music_viewer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYMUSIC: {
          // This case accepts two tags: layout-sw600dp/fragment_my_music_0 yields
          // FragmentMyMusicBindingSw600dpImpl, and layout/fragment_my_music_0 yields
          // FragmentMyMusicBindingImpl. The two strings differ, so the order of the checks does
          // not change the result, and any other tag throws below.
          if ("layout-sw600dp/fragment_my_music_0".equals(tag)) {
            return new FragmentMyMusicBindingSw600dpImpl(component, view);
          }
          if ("layout/fragment_my_music_0".equals(tag)) {
            return new FragmentMyMusicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_music is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYMUSICFOLDERS: {
          if ("layout/fragment_my_music_folders_0".equals(tag)) {
            return new FragmentMyMusicFoldersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_music_folders is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYMUSICITEMS: {
          if ("layout/fragment_my_music_items_0".equals(tag)) {
            return new FragmentMyMusicItemsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_music_items is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYMUSICSMARTFOLDERS: {
          if ("layout/fragment_my_music_smart_folders_0".equals(tag)) {
            return new FragmentMyMusicSmartFoldersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_music_smart_folders is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPDFVIEWER: {
          if ("layout/fragment_pdf_viewer_0".equals(tag)) {
            return new FragmentPdfViewerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pdf_viewer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEBVIEW: {
          if ("layout/fragment_web_view_0".equals(tag)) {
            return new FragmentWebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_GENERALSELECTIONITEM: {
          if ("layout/general_selection_item_0".equals(tag)) {
            return new GeneralSelectionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for general_selection_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTDRILLSMARTFOLDER: {
          if ("layout/list_drill_smart_folder_0".equals(tag)) {
            return new ListDrillSmartFolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_drill_smart_folder is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTFOLDER: {
          if ("layout/list_folder_0".equals(tag)) {
            return new ListFolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_folder is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTFOLDERSELECTION: {
          if ("layout/list_folder_selection_0".equals(tag)) {
            return new ListFolderSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_folder_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTFOLDERSELECTIONLAYOUTPHONE: {
          if ("layout/list_folder_selection_layout_phone_0".equals(tag)) {
            return new ListFolderSelectionLayoutPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_folder_selection_layout_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEM: {
          if ("layout/list_item_0".equals(tag)) {
            return new ListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTSMARTFOLDER: {
          if ("layout/list_smart_folder_0".equals(tag)) {
            return new ListSmartFolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_smart_folder is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINPHONEPANEL: {
          if ("layout/main_phone_panel_0".equals(tag)) {
            return new MainPhonePanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_phone_panel is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINPHONESELECTION: {
          if ("layout/main_phone_selection_0".equals(tag)) {
            return new MainPhoneSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_phone_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_MEMBERSHIPLEARNPHONE: {
          if ("layout/membership_learn_phone_0".equals(tag)) {
            return new MembershipLearnPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for membership_learn_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_MUSICVIEWER: {
          if ("layout/music_viewer_0".equals(tag)) {
            return new MusicViewerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for music_viewer is invalid. Received: " + tag);
        }
        case  LAYOUT_SELECTIONHEADER: {
          if ("layout/selection_header_0".equals(tag)) {
            return new SelectionHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for selection_header is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWERPHONESELECTION: {
          if ("layout/viewer_phone_selection_0".equals(tag)) {
            return new ViewerPhoneSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewer_phone_selection is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, because every known
    // local number has a case that either returns a binding or throws.
    return null;
  }

  /**
   * Handles a binding that spans several root views; views[0] is the only view read.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below cannot go out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout the first view must still carry a tag, or a RuntimeException is thrown.
      // There is no switch here, so every call that does not throw ends at return null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Works as the reverse of the tag checks in getDataBinder: it maps a root-view tag string to its
   * R.layout id, with 0 meaning unknown, the same sentinel the forward table uses.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 straight away.
    if (tag == null) {
      return 0;
    }
    // The Integer is unboxed only after the null check, since unboxing a missing entry would throw
    // NullPointerException. For example, layout/list_item_0 gives R.layout.list_item, and an
    // unknown tag gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Names the binding variable behind a numeric id using InnerBrLookup. Ids 0 to 18 have names;
   * SparseArray.get returns null for any other id, and that null is passed straight back.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a fresh one-element list on each call, holding the base-adapters mapper from the data
   * binding library, so the caller can also query that library's mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the id-to-name table. As a nested static class, its initializer runs when
   * convertBrIdToString first reads sKeys, not when DataBinderMapperImpl loads.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 19 equals the entries for ids 0 to 18.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(19);

    static {
      // Id 0 is named _all. Ids 1 to 18 follow the alphabetical order of their names, so each id
      // equals the name's position in that sorted list.
      sKeys.put(0, "_all");
      sKeys.put(1, "alpha");
      sKeys.put(2, "backNavigationTitleText");
      sKeys.put(3, "clickListener");
      sKeys.put(4, "cnfClickListener");
      sKeys.put(5, "downloadClickListener");
      sKeys.put(6, "folder");
      sKeys.put(7, "item");
      sKeys.put(8, "itemClickListener");
      sKeys.put(9, "musicViewerViewModel");
      sKeys.put(10, "myMusicFoldersViewModel");
      sKeys.put(11, "myMusicItemsViewModel");
      sKeys.put(12, "myMusicSmartFoldersViewModel");
      sKeys.put(13, "myMusicViewModel");
      sKeys.put(14, "sfClickListener");
      sKeys.put(15, "smartBackNavigationTitleText");
      sKeys.put(16, "smartFolder");
      sKeys.put(17, "smartFolderDrill");
      sKeys.put(18, "webcont");
    }
  }

  /**
   * Holds the tag-to-layout table; it is initialized the first time getLayoutId reads sKeys with a
   * non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The capacity of 25 gives one entry per layout plus the extra sw600dp tag for
     * fragment_my_music.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(25);

    static {
      sKeys.put("layout/activity_fullscreen_0", R.layout.activity_fullscreen);
      sKeys.put("layout/activity_splash_screen_0", R.layout.activity_splash_screen);
      sKeys.put("layout/audio_player_0", R.layout.audio_player);
      sKeys.put("layout/create_new_folder_0", R.layout.create_new_folder);
      sKeys.put("layout/fragment_music_viewer_0", R.layout.fragment_music_viewer);
      // Both fragment_my_music tags map to the same R.layout id, so getLayoutId is many-to-one and
      // its result cannot show which variant a tag named.
      sKeys.put("layout-sw600dp/fragment_my_music_0", R.layout.fragment_my_music);
      sKeys.put("layout/fragment_my_music_0", R.layout.fragment_my_music);
      sKeys.put("layout/fragment_my_music_folders_0", R.layout.fragment_my_music_folders);
      sKeys.put("layout/fragment_my_music_items_0", R.layout.fragment_my_music_items);
      sKeys.put("layout/fragment_my_music_smart_folders_0", R.layout.fragment_my_music_smart_folders);
      sKeys.put("layout/fragment_pdf_viewer_0", R.layout.fragment_pdf_viewer);
      sKeys.put("layout/fragment_web_view_0", R.layout.fragment_web_view);
      sKeys.put("layout/general_selection_item_0", R.layout.general_selection_item);
      sKeys.put("layout/list_drill_smart_folder_0", R.layout.list_drill_smart_folder);
      sKeys.put("layout/list_folder_0", R.layout.list_folder);
      sKeys.put("layout/list_folder_selection_0", R.layout.list_folder_selection);
      sKeys.put("layout/list_folder_selection_layout_phone_0", R.layout.list_folder_selection_layout_phone);
      sKeys.put("layout/list_item_0", R.layout.list_item);
      sKeys.put("layout/list_smart_folder_0", R.layout.list_smart_folder);
      sKeys.put("layout/main_phone_panel_0", R.layout.main_phone_panel);
      sKeys.put("layout/main_phone_selection_0", R.layout.main_phone_selection);
      sKeys.put("layout/membership_learn_phone_0", R.layout.membership_learn_phone);
      sKeys.put("layout/music_viewer_0", R.layout.music_viewer);
      sKeys.put("layout/selection_header_0", R.layout.selection_header);
      sKeys.put("layout/viewer_phone_selection_0", R.layout.viewer_phone_selection);
    }
  }
}
