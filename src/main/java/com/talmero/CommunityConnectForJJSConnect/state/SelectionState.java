package com.talmero.CommunityConnectForJJSConnect.state;

import java.util.ArrayList;

/**
 * Values one screen picks and another reads, held statically for the life of the process.
 */
public final class SelectionState {

    // Advanced search pickers (MembersActiivity): the ticked ids, and the same ids as a JSON
    // array, which the search sends as its criteria. The pickers' adapters pre-tick these ids.
    public static ArrayList<String> educationSelection = new ArrayList<>();
    public static ArrayList<String> occupationSelection = new ArrayList<>();
    public static ArrayList<String> workAreaSelection = new ArrayList<>();
    public static ArrayList<String> prevWorkAreaSelection = new ArrayList<>();
    public static String educationJson = "";
    public static String occupationJson = "";
    public static String workAreaJson = "";
    public static String prevWorkAreaJson = "";

    // AddNewMember pickers: the ticked entries, and the same entries as a JSON array.
    public static ArrayList<String> selectedEducations = new ArrayList<>();
    public static ArrayList<String> selectedOccupations = new ArrayList<>();
    public static ArrayList<String> selectedWorkAreas = new ArrayList<>();
    public static ArrayList<String> selectedPrevWorkAreas = new ArrayList<>();
    public static String educationIds = "";
    public static String occupationIds = "";
    public static String workAreaIds = "";
    public static String prevWorkAreaIds = "";

    // Profile pickers: the chosen ids and the same ids as a JSON array.
    public static ArrayList<String> educationList = new ArrayList<>();
    public static ArrayList<String> occupationList = new ArrayList<>();
    public static ArrayList<String> workList = new ArrayList<>();
    public static ArrayList<String> prevWorkList = new ArrayList<>();
    public static String education = "";
    public static String occupation = "";
    public static String work = "";
    public static String prevWork = "";

    // The notice shown by ActivityNoticeBoardDetails.
    public static String attachment = "";
    public static String date = "";
    public static String title = "";
    public static String description = "";

    // The member whose business ActivityBuisnessDetails shows.
    public static String memberId = "";

    // The gallery album opened, and the row tapped (-1 before any tap).
    public static int selectedGalleryId;
    public static String selectedGalleryTitle = "";
    public static int selectedPosition = -1;

    // Member list filters.
    public static String selectedCategory = "";
    public static String selectedSubCategory = "";
    public static String selectedRegion = "";
    public static String selectedGroup = "";

    // Family search fields.
    public static String firstName = "";
    public static String middleName = "";
    public static String lastName = "";
    public static String mobileNo = "";
}
