/*
 * Runs read queries for member lists, family groups and the registered user's birth date against
 * the FamilyDatabaseHelper database, which the constructor opens writable and keeps in db. Most
 * methods return the raw Cursor, which the caller must close; getRegisteredUserDob and
 * getMemberBundles read their cursor and close it themselves. A family group is a group_family row
 * with group_type 'F', and several queries use it to include or exclude members.
 * getFilteredMembers builds its WHERE clause as text, adding one AND term for each non-empty
 * filter after esc has doubled the single quotes in each value.
 */
package com.talmero.CommunityConnectForJJSConnect.country;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import com.talmero.CommunityConnectForJJSConnect.Services.FamilyDatabaseHelper;

import java.util.ArrayList;

public final class MemberQueries {
	
	FamilyDatabaseHelper dbHelper;
	/**
	 * Shared by every query here and opened in the constructor, so creating a MemberQueries opens
	 * the database.
	 */
	public SQLiteDatabase db;
	/**
	 * Used as the tag for the Log.v calls in this class.
	 */
	static public String joinLabel = "Join";
	static public String joinsLabel = "Joins";
	Context context;

	public MemberQueries(Context context) { 
		this.context = context;
		dbHelper = FamilyDatabaseHelper.getInstance(context);
		db = dbHelper.getWritableDatabase();
	}
	
	//function to get active members that belong to no family group
		public final Cursor getNonFamilyMembers()
		{
			Cursor allMembers = null;
			// A member counts as being in a family if its mob_num appears in group_family_users
			// for any group of type 'F'; only members with status 'A' are kept. In SQLite, ||
			// yields NULL when any operand is NULL, so a member with a NULL middle name gets a
			// NULL fullname.
			String query = "SELECT _id, " +
					"first_name  || ' ' ||  " +
					"middle_name  || ' ' ||  " +
					"last_name  AS fullname  " +
					"FROM members" +
					" where mob_num NOT IN " +
					"(  SELECT mob_num FROM group_family_users" +
						" WHERE group_id IN ( SELECT group_id FROM group_family" +
							" WHERE group_type = 'F'))" +
					" AND status = 'A'";
			
			allMembers = db.rawQuery(query, null);
			return allMembers;
		}
		
		/**
		 * Doubles each single quote so a value stays one SQL string literal: O'Neil becomes
		 * O''Neil. Null passes through as null, so the null checks below still skip that filter.
		 */
		private static String esc(String s)
		{
			return s == null ? null : s.replace("'", "''");
		}
		
		//Query to get filtered recipients list
		public final Cursor getFilteredMembers(
				int cust_id, 
				String firstname,
				String middlename,
				String lastname,
				String emailid,
				String mobno,
				String city,
				String pincode,
				String state,
				String country,
				String gender,
				String bloodgroup,
				String maritalStatus,
				String nativePlace,
				String education,
				String occupation,
				String designation,
				String typeActivityFiled,
				String firmName,
				String firmCity,
				String firmState ,
				String firmCountry, 
				String firmPincode, 
				String firmLandLineno,
				String dateend,
				String datebegin,
				String prev_firmname,
				String workarea,
				String prev_workarea,
				String prev_designation,
				String hobbies,
				String localcommunity,
				String gyati,
				String currentcity,
				String currentLandLineNumber,
				String currentpincode,
				String currentstate,
				String currentcountry
				)
		{
			// Searches members_Details for one customer's family group rows, taking one optional
			// value per column. A null or empty value adds no condition. Most text values match
			// anywhere in the column through LIKE '%value%'. Gender, blood group, marital status,
			// current state and current country must match exactly, and the two dates bound dob.
			ArrayList<String> filters   = new ArrayList<String>();
			Cursor allMembers = null;
			Boolean filter = false;
			if(nativePlace!=null) nativePlace.isEmpty();
			// Escaping happens before the bracket and comma rewriting further down, so the quotes
			// that rewriting inserts are not doubled.
			firstname = esc(firstname); middlename = esc(middlename); lastname = esc(lastname);
			emailid = esc(emailid); mobno = esc(mobno); city = esc(city); pincode = esc(pincode);
			state = esc(state); country = esc(country); gender = esc(gender); bloodgroup = esc(bloodgroup);
			maritalStatus = esc(maritalStatus); nativePlace = esc(nativePlace); education = esc(education);
			occupation = esc(occupation); designation = esc(designation); typeActivityFiled = esc(typeActivityFiled);
			firmName = esc(firmName); firmCity = esc(firmCity); firmState = esc(firmState);
			firmCountry = esc(firmCountry); firmPincode = esc(firmPincode); firmLandLineno = esc(firmLandLineno);
			dateend = esc(dateend); datebegin = esc(datebegin); prev_firmname = esc(prev_firmname);
			workarea = esc(workarea); prev_workarea = esc(prev_workarea); prev_designation = esc(prev_designation);
			hobbies = esc(hobbies); localcommunity = esc(localcommunity); gyati = esc(gyati);
			currentcity = esc(currentcity); currentLandLineNumber = esc(currentLandLineNumber);
			currentpincode = esc(currentpincode); currentstate = esc(currentstate); currentcountry = esc(currentcountry);
			// This base condition always applies: rows must belong to cust_id and have group_type
			// 'F'. Because filter is already true at this point, every block below takes its AND
			// branch.
			String whereClause = " cust_id = " + cust_id + " AND group_type = 'F'";
			filter = true;
			
			// Example: with cust_id 7, firstname "Ra" and city "Pune", the clause becomes "
			// cust_id = 7 AND group_type = 'F' AND first_name LIKE '%Ra%' AND city LIKE '%Pune%'".
			if(firstname!=null)
			{
				if(!firstname.isEmpty())
				{
					if(filter)
						whereClause += " AND first_name LIKE '%"+firstname+"%'";
					else
					{				
						whereClause += " first_name LIKE '%"+firstname+"%'";
						filter = true;
					}			
				}	
			}
			
			if(middlename!=null)
			{
				if(!middlename.isEmpty())
				{
					if(filter)
						whereClause += " AND middle_name LIKE '%"+middlename+"%'";
					else
					{				
						whereClause += " middle_name LIKE '%"+middlename+"%'";
						filter = true;
					}			
				}	
			}
			
			if(lastname!=null)
			{
				if(!lastname.isEmpty())
				{
					if(filter)
						whereClause += " AND last_name LIKE '%"+lastname+"%'";
					else
					{				
						whereClause += " last_name LIKE '%"+lastname+"%'";
						filter = true;
					}			
				}	
			}
			
			if(emailid!=null)
			{
				if(!emailid.isEmpty())
				{
					if(filter)
						whereClause += " AND email_id LIKE '%"+emailid+"%'";
					else
					{				
						whereClause += " email_id LIKE '%"+emailid+"%'";
						filter = true;
					}			
				}	
			}
			
			if(mobno!=null)
			{
				if(!mobno.isEmpty())
				{
					if(filter)
						whereClause += " AND mob_num LIKE '%"+mobno+"%'";
					else
					{				
						whereClause += " mob_num LIKE '%"+mobno+"%'";
						filter = true;
					}			
				}	
			}
			
			// dateend is the upper bound and datebegin is the lower bound. Setting both forms a
			// range. Both compare dob as text, so the ordering follows the stored string format.
			if(dateend!=null)
			{
				if(!dateend.isEmpty())
				{
					if(filter)
						whereClause += " AND dob <= '"+dateend+"'";
					else
					{				
						whereClause += " dob <= '"+dateend+"'";
						filter = true;
					}			
				}	
			}
			
			if(datebegin!=null)
			{
				if(!datebegin.isEmpty())
				{
					if(filter)
						whereClause += " AND dob >= '"+datebegin+"'";
					else
					{				
						whereClause += " dob >= '"+datebegin+"'";
						filter = true;
					}			
				}	
			}
			
			// Gender, blood group and marital status use = instead of LIKE, so only exact values
			// match.
			if(gender!=null)
			{
				if(!gender.isEmpty())
				{
					if(filter)
						whereClause += " AND gender = '"+gender+"'";
					else
					{				
						whereClause += " gender = '"+gender+"'";
						filter = true;
					}			
				}	
			}
			
			if(bloodgroup!=null)
			{
				if(!bloodgroup.isEmpty())
				{
					if(filter)
						whereClause += " AND blood_group = '"+bloodgroup+"'";
					else
					{				
						whereClause += " blood_group = '"+bloodgroup+"'";
						filter = true;
					}			
				}	
			}
			
			if(maritalStatus!=null)
			{
				if(!maritalStatus.isEmpty())
				{
					if(filter)
						whereClause += " AND marital_status = '"+maritalStatus+"'";
					else
					{				
						whereClause += " marital_status = '"+maritalStatus+"'";
						filter = true;
					}			
				}	
			}
			
			if(city!=null)
			{
				if(!city.isEmpty())
				{
					if(filter)
						whereClause += " AND city LIKE '%"+city+"%'";
					else
					{				
						whereClause += " city LIKE '%"+city+"%'";
						filter = true;
					}			
				}	
			}
			
			if(pincode!=null)
			{
				if(!pincode.isEmpty())
				{
					if(filter)
						whereClause += " AND pincode LIKE '%"+pincode+"%'";
					else
					{				
						whereClause += " pincode LIKE '%"+pincode+"%'";
						filter = true;
					}			
				}	
			}
			
			if(state!=null)
			{
				if(!state.isEmpty())
				{
					if(filter)
						whereClause += " AND state LIKE '%"+state+"%'";
					else
					{				
						whereClause += " state LIKE '%"+state+"%'";
						filter = true;
					}			
				}	
			}
			
			if(country!=null)
			{
				if(!country.isEmpty())
				{
					if(filter)
						whereClause += " AND country LIKE '%"+country+"%'";
					else
					{				
						whereClause += " country LIKE '%"+country+"%'";
						filter = true;
					}			
				}	
			}
			
			if(nativePlace!=null)
			{
				if(!nativePlace.isEmpty())
				{
					if(filter)
						whereClause += " AND native_place LIKE '%"+nativePlace+"%'";
					else
					{				
						whereClause += " native_place LIKE '%"+nativePlace+"%'";
						filter = true;
					}			
				}	
			}
			
			// Education arrives as a bracketed comma list and becomes OR'd LIKE terms inside
			// parentheses. For example, "[BE,MBA]" turns into "(education LIKE '%BE%' OR education
			// like '%MBA%')". The brackets must be present, because they supply the quotes around
			// the first and last patterns. A space after a comma stays inside the following
			// pattern.
			if(education!=null)
			{
				if(!education.isEmpty())
				{   
					Log.v(joinLabel, "education" + education.replace("[", "'%").replace("]", "%'").replace(",", "%' OR education like '%"));
					education = education.replace("[", "'%");
					education = education.replace("]", "%'");
					education = education.replace(",", "%' OR education like '%");
					
					if(filter)
						whereClause += " AND (education LIKE "+education+")";
					else
					{				
						whereClause += " (education LIKE "+education+")";
						filter = true;
					}
				}
					
			}
			
			// Uses the same bracket list rewriting as education, with the OR terms applied to the
			// occupation column.
			if(occupation!=null)
			{
				if(!occupation.isEmpty())
				{   
					Log.v(joinLabel, "occupation 1 : " + occupation);
					Log.v(joinLabel, "occupation 2 : " + occupation.replace("[", "'%").replace("]", "%'").replace(",", "%' OR occupation like '%"));
					occupation = occupation.replace("[", "'%");
					occupation = occupation.replace("]", "%'");
					occupation = occupation.replace(",", "%' OR occupation like '%");
					
					if(filter)
						whereClause += " AND (occupation LIKE "+occupation+")";
					else
					{				
						whereClause += " (occupation LIKE "+occupation+")";
						filter = true;
					}
				}
					
			}
			
			//work
			if(workarea!=null)
			{
				// The work and prev_work filters use the same bracket list rewriting, each on its
				// own column.
				if(!workarea.isEmpty())
				{   
					Log.v(joinLabel, "workArea" + workarea.replace("[", "'%").replace("]", "%'").replace(",", "%' OR work like '%"));
					workarea = workarea.replace("[", "'%");
					workarea = workarea.replace("]", "%'");
					workarea = workarea.replace(",", "%' OR work like '%");
					
					if(filter)
						whereClause += " AND (work LIKE "+workarea+")";
					else
					{				
						whereClause += " (work LIKE "+workarea+")";
						filter = true;
					}
				}
					
			}
			
			//PRev work
			if(prev_workarea!=null)
			{
				if(!prev_workarea.isEmpty())
				{   
					Log.v(joinLabel, "prev_workArea" + prev_workarea.replace("[", "'%").replace("]", "%'").replace(",", "%' OR prev_work like '%"));
					prev_workarea = prev_workarea.replace("[", "'%");
					prev_workarea = prev_workarea.replace("]", "%'");
					prev_workarea = prev_workarea.replace(",", "%' OR prev_work like '%");
					
					if(filter)
						whereClause += " AND (prev_work LIKE "+prev_workarea+")";
					else
					{				
						whereClause += " (prev_work LIKE "+prev_workarea+")";
						filter = true;
					}
				}
					
			}
			
			//Designation
			if(designation!=null)
			{
				if(!designation.isEmpty())
				{
					if(filter)
						whereClause += " AND designation LIKE '%"+designation+"%'";
					else
					{				
						whereClause += " designation LIKE '%"+designation+"%'";
						filter = true;
					}			
				}	
			}
			
			
			// Firm name, city, state, country, pincode and landline, and the type of activity
			// field, all match by substring.
			if(firmName!=null)
			{
				if(!firmName.isEmpty())
				{
					if(filter)
						whereClause += " AND firm_name LIKE '%"+firmName+"%'";
					else
					{				
						whereClause += " firm_name LIKE '%"+firmName+"%'";
						filter = true;
					}			
				}	
			}
			
			if(firmCity!=null)
			{
				if(!firmCity.isEmpty())
				{
					if(filter)
						whereClause += " AND firm_city LIKE '%"+firmCity+"%'";
					else
					{				
						whereClause += " firm_city LIKE '%"+firmCity+"%'";
						filter = true;
					}			
				}	
			}
			
			if(firmState!=null)
			{
				if(!firmState.isEmpty())
				{
					if(filter)
						whereClause += " AND firm_state LIKE '%"+firmState+"%'";
					else
					{				
						whereClause += " firm_state LIKE '%"+firmState+"%'";
						filter = true;
					}			
				}	
			}
			
			if(firmCountry!=null)
			{
				if(!firmCountry.isEmpty())
				{
					if(filter)
						whereClause += " AND firm_country LIKE '%"+firmCountry+"%'";
					else
					{				
						whereClause += " firm_country LIKE '%"+firmCountry+"%'";
						filter = true;
					}			
				}	
			}
			
			if(firmPincode!=null)	
			{
				if(!firmPincode.isEmpty())
				{
					if(filter)
						whereClause += " AND firm_pincode LIKE '%"+firmPincode+"%'";
					else
					{				
						whereClause += " firm_pincode LIKE '%"+firmPincode+"%'";
						filter = true;
					}			
				}	
			}
			
			if(firmLandLineno!=null)
			{
				if(!firmLandLineno.isEmpty())
				{
					if(filter)
						whereClause += " AND firm_landline_no LIKE '%"+firmLandLineno+"%'";
					else
					{				
						whereClause += " firm_landline_no LIKE '%"+firmLandLineno+"%'";
						filter = true;
					}			
				}	
			}
			
			if(typeActivityFiled!=null)
			{
				if(!typeActivityFiled.isEmpty())
				{
					if(filter)
						whereClause += " AND type_activity_field LIKE '%"+typeActivityFiled+"%'";
					else
					{				
						whereClause += " type_activity_field LIKE '%"+typeActivityFiled+"%'";
						filter = true;
					}			
				}	
			}
			
			//Current City
			if(currentcity!=null)
			{
				if(!currentcity.isEmpty())
				{
					if(filter)
						whereClause += " AND current_city LIKE '%"+currentcity+"%'";
					else
					{				
						whereClause += " current_city LIKE '%"+currentcity+"%'";
						filter = true;
					}			
				}	
			}
			
			//Current Pincode
			if(currentpincode!=null)
			{
				if(!currentpincode.isEmpty())
				{
					if(filter)
						whereClause += " AND current_pincode LIKE '%"+currentpincode+"%'";
					else
					{				
						whereClause += " current_pincode LIKE '%"+currentpincode+"%'";
						filter = true;
					}			
				}	
			}
			
			//Current State
			if(currentstate!=null)
			{
				// Unlike current_city and current_pincode, current state and current country must
				// match exactly.
				if(!currentstate.isEmpty())
				{
					if(filter)
						whereClause += " AND current_state = '"+currentstate+"'";
					else
					{				
						whereClause += " current_state = '"+currentstate+"'";
						filter = true;
					}			
				}	
			}
			
			//Current Country
			if(currentcountry!=null)
			{
				if(!currentcountry.isEmpty())
				{
					if(filter)
						whereClause += " AND current_country ='"+currentcountry+"'";
					else
					{				
						whereClause += " current_country ='"+currentcountry+"'";
						filter = true;
					}			
				}	
			}
			
			if(currentLandLineNumber!=null)
			{
				if(!currentLandLineNumber.isEmpty())
				{
					if(filter)
						whereClause += " AND current_landline_number LIKE '%"+currentLandLineNumber+"%'";
					else
					{				
						whereClause += " current_landline_number LIKE '%"+currentLandLineNumber+"%'";
						filter = true;
					}			
				}	
			}
			
			if(prev_firmname!=null)
			{
				if(!prev_firmname.isEmpty())
				{
					if(filter)
						whereClause += " AND prev_firm_name LIKE '%"+prev_firmname+"%'";
					else
					{				
						whereClause += " prev_firm_name LIKE '%"+prev_firmname+"%'";
						filter = true;
					}			
				}	
			}
			if(prev_designation!=null)
			{
				if(!prev_designation.isEmpty())
				{
					if(filter)
						whereClause += " AND prev_designation LIKE '%"+prev_designation+"%'";
					else
					{				
						whereClause += " prev_designation LIKE '%"+prev_designation+"%'";
						filter = true;
					}			
				}	
			}
			if(hobbies!=null)
			{
				if(!hobbies.isEmpty())
				{
					if(filter)
						whereClause += " AND hobbies LIKE '%"+hobbies+"%'";
					else
					{				
						whereClause += " hobbies LIKE '%"+hobbies+"%'";
						filter = true;
					}			
				}	
			}
			if(localcommunity!=null)
			{
				if(!localcommunity.isEmpty())
				{
					if(filter)
						whereClause += " AND local_community LIKE '%"+localcommunity+"%'";
					else
					{				
						whereClause += " local_community LIKE '%"+localcommunity+"%'";
						filter = true;
					}			
				}	
			}
			
			if(gyati!=null)
			{
				if(!gyati.isEmpty())
				{
					if(filter)
						whereClause += " AND gyati LIKE '%"+gyati+"%'";
					else
					{				
						whereClause += " gyati LIKE '%"+gyati+"%'";
						filter = true;
					}			
				}	
			}
						
					// Returns the computed fullname together with the separate name parts and the
					// address, work and community columns, sorted by first name ascending.
					String query = "SELECT  _id, " +
							"first_name  || ' ' ||  " +
							"middle_name  || ' ' ||  " +
							"last_name  AS fullname,   " +
							"user_id, mob_num, first_name, middle_name, last_name, gender, dob, " +
							"blood_group, marital_status, anniversary, education, occupation, work,    " +
							"firm_name, firm_address_line_1, firm_address_line_2, firm_address_line_3, " +
							"firm_city, firm_pincode,  firm_state, firm_country, firm_landline_no,  " +
							"designation, type_activity_field, " +
							"email_id,  status, city, native_place, group_id,  " +
							"current_address_line1, current_address_line2, current_address_line3, " +
							"current_city, current_pincode, current_state, current_country, current_landline_number, " +
							"prev_firm_name, prev_work, prev_designation, hobbies, gyati, local_community  " +
							"FROM members_Details" +
							" WHERE " + whereClause + 
							" ORDER BY first_name ASC;" ;

					  
			
			Log.v(joinLabel, "Join like 1 : " + query);
			
			// The open cursor goes to the caller, which must close it.
			allMembers = db.rawQuery(query, null);
					
			
			return allMembers;
		}
		
		/**
		 * Lists active members of the given group whose user_id is in userids, each with the
		 * relation stored on its membership row. Rows from the table named by MembersDao are
		 * paired with rows from the table named by GroupFamilyUserDao on user_id, and the
		 * membership rows are filtered by group_id.
		 */
		public final Cursor getGroupMemberRelations(int groupId, String[] userids)
		{
			Cursor relation = null;
			
			StringBuilder sb = new StringBuilder();
			int count = userids.length;
			int count1 = count -1; 
			// Builds a quoted, comma separated IN list with a comma after every item except the
			// last, so {"u1","u2"} gives 'u1','u2'. A null array throws at userids.length.
			for(int i = 0; i < userids.length; i++) {
				
				if(i == count1) 
				{
					sb.append ("'"+userids [i]+"'");
				}else
				{
					sb.append ("'"+userids [i]+"'" + ",");
				}
			}
			
			
			String relation_query = " SELECT  a._id, " +
					 "a.first_name  || ' ' ||  " +
					 "a.middle_name  || ' ' ||  " + 
					 "a.last_name  AS fullname , " +
					 "a.user_id, " +
					 "b.relation  " +
					 " FROM " + 
					 MembersDao.tableName  + " " + "a, "+
					 GroupFamilyUserDao.tableName + " "+"b " + " WHERE "+
					 "b.user_id IN(" + sb  + ") AND " +
					 "b.group_id = " + groupId 
					+ " AND " +
					 "a.status = 'A' AND " +
					 "a.user_id = b.user_id";

						
			
			
			relation = db.rawQuery(relation_query, null);
			
			return relation;
		}
		
		/**
		 * Returns the family group a member belongs to for one customer, together with the group's
		 * address from address_master. The userid argument is matched against b.mob_num, and
		 * cust_users d only requires that the member's user_id exists there. A group with several
		 * address_master rows yields one row per address.
		 */
		public final Cursor getFamilyGroup(String userid, int custid)
		{
			Cursor Group = null;
			
			String query = "Select a.group_id" +
					", a.group_name" +
					", c.address1" +
					", c.address2" + 
					", c.address3" + 
					", c.city" + 
					", c.pincode" + 
					", c.state" + 
					", c.country" +
					", c.native_place" +
					", c.landline_no" +
					" from group_family a, " +
					"group_family_users b, " +
					"address_master c, " +
					"cust_users d " +
					"where a.group_id = b.group_id AND " + 
					"a.group_id = c.group_id AND " +
					"b.user_id = d.user_id " +
					" AND a.group_type = 'F'" +							
					" AND b.mob_num = '"+userid+"'" +
					" AND a.cust_id = "+custid;
			
			Log.v(joinLabel, "get GroupId : " + query);
			
			Group = db.rawQuery(query, null);
			
			return Group;
		}
		
		public final String getRegisteredUserDob()
		{
			Cursor members = null;
			String dob = "";
			// Joins members to personal_details on the mobile number and keeps only rows marked
			// is_registered 'Y'.
			String query = "SELECT t1.dob " +
							"FROM members t1,personal_details t2 " + 
							" WHERE t1.mob_num = t2.mobile_num" + 
							" AND t2.is_registered = 'Y'";
			
			members = db.rawQuery(query, null);	
			
			Log.v(joinLabel, "getDobOfRegisterUser : " + query);
			
			// If several rows match, the last row read wins; if none match, the empty string is
			// returned.
			while(members.moveToNext()) {
	    		// Reads the column named by MembersDao.dobColumn. That name must match the
	    		// selected dob column, or getColumnIndex returns -1.
	    		dob = members.getString(members.getColumnIndex(MembersDao.dobColumn));	    	 
			}
			
			members.close();
			
			Log.v(joinLabel, "String value of dob : " + dob.toString());
			
			return dob;
		}
		
		public final ArrayList<Bundle> getMemberBundles() {
			ArrayList<Bundle> contacts = new ArrayList<Bundle>();
			// Selects members outside any family group, like getNonFamilyMembers but without the
			// status filter, so inactive members are included too.
			String query = "SELECT _id, " +
					"first_name  || ' ' ||  " +
					"middle_name  || ' ' ||  " +
					"last_name  AS fullname, " +
					"first_name, " + 
					"mob_num  " +
					"FROM members" +
					" where mob_num NOT IN " +
					"(  SELECT mob_num FROM group_family_users" +
						" WHERE group_id IN ( SELECT group_id FROM group_family" +
							" WHERE group_type = 'F'))";
			Cursor memberContacts = db.rawQuery(query, null);
			// Reads each row by position into a Bundle keyed by "fullname" and by the MembersDao
			// mobile number and first name column names. An empty result gives an empty list, and
			// the cursor is closed before returning.
			for (int i = 0; i < memberContacts.getCount(); i++) {
				memberContacts.moveToPosition(i);
			    Bundle contact = new Bundle();
			    contact.putString("fullname", memberContacts.getString(memberContacts.getColumnIndex("fullname")));
			    contact.putString(MembersDao.mobNumColumn, memberContacts.getString(memberContacts.getColumnIndex(MembersDao.mobNumColumn)));
			    contact.putString(MembersDao.firstNameColumn, memberContacts.getString(memberContacts.getColumnIndex(MembersDao.firstNameColumn)));
			    contacts.add(contact);
			}
			memberContacts.close();
			return contacts;
		}
}
