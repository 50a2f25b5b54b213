/*
 * Holds the column names of the members_Details rows that MembersDao reads, so queries and Bundle
 * keys can share one spelling. In the code shown, MembersDao takes only relationColumn from here,
 * using it both to find the cursor column and as the Bundle key.
 */
package com.talmero.CommunityConnectForJJSConnect.country;

public final class MembersDetailsColumns {
    private static String tableName = "MembersDetails";
    public static String idColumn = "_id";
    public static String mobNumColumn = "mob_num";
    public static String firstNameColumn = "first_name";
    public static String middleNameColumn = "middle_name";
    public static String lastNameColumn = "last_name";
    public static String genderColumn = "gender";
    public static String dobColumn = "dob";
    public static String bloodGroupColumn = "blood_group";
    public static String maritalStatusColumn = "marital_status";
    public static String anniversaryColumn = "anniversary";
    public static String educationColumn = "education";
    public static String occupationColumn = "occupation";
    public static String firmNameColumn = "firm_name";
    public static String firmAddressLine1Column = "firm_address_line_1";
    public static String firmAddressLine2Column = "firm_address_line_2";
    public static String firmAddressLine3Column = "firm_address_line_3";
    public static String firmCityColumn = "firm_city";
    public static String firmPincodeColumn = "firm_pincode";
    public static String firmStateColumn = "firm_state";
    public static String firmCountryColumn = "firm_country";
    public static String firmLandlineColumn = "firm_landline_no";
    public static String designationColumn = "designation";
    public static String typeActivityFieldColumn = "type_activity_field";
    public static String emailIdColumn = "email_id";
    public static String statusColumn = "status";
    /**
     * group_id and group_name are selected by getMembersList and searchMembers, and group_id
     * filters getMembersByUserIds and getMemberBundlesByGroup. Those queries write the names
     * literally rather than through these constants.
     */
    public static String groupIdColumn = "group_id";
    public static String groupNameColumn = "group_name";
    public static String relationColumn = "relation";
    public static String address1Column = "address1";
    public static String address2Column = "address2";
    public static String address3Column = "address3";
    public static String pincodeColumn = "pincode";
    /**
     * city and native_place appear in MembersDao's list and search queries; the current_* address
     * columns there come from MembersDao's own constants.
     */
    public static String cityColumn = "city";
    public static String stateColumn = "state";
    public static String countryColumn = "country";
    public static String nativePlaceColumn = "native_place";
    public static String landlineNoColumn = "landline_no";

    /**
     * Every member is static, so an instance carries no state.
     */
    public MembersDetailsColumns() {
    }
}
