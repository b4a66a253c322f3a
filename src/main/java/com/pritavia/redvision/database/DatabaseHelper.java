/*
 * Keeps a local SQLite copy of the app's account, family, portfolio, report, scheme, transaction,
 * goal, analysis and login records, one table per kind, with every value stored as TEXT.
 * SQLiteOpenHelper runs onCreate to build the tables on first open, and runs onUpgrade when
 * DATABASE_VERSION rises; onUpgrade drops the fifteen named tables and rebuilds them, so their
 * cached rows are discarded. For most kinds of record there is an insert method that copies model
 * getters into ContentValues and appends a row, readers that walk a Cursor back into model
 * objects, an existence check, and deletes for one key or the whole table. Inserts never update,
 * so callers replace data by deleting first and then inserting. The single-object readers return
 * the last row they see, or an empty object when nothing matches; every insert and delete closes
 * the database, and the helper reopens it on the next get call.
 */
package com.pritavia.redvision.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pritavia.redvision.model.AccountDetail;
import com.pritavia.redvision.model.AnalysisData;
import com.pritavia.redvision.model.ClientMfReport;
import com.pritavia.redvision.model.ClientScheme;
import com.pritavia.redvision.model.ClientTransaction;
import com.pritavia.redvision.model.FamilyMember;
import com.pritavia.redvision.model.FamilyMfReport;
import com.pritavia.redvision.model.FundAnalysis;
import com.pritavia.redvision.model.GoalItem2;
import com.pritavia.redvision.model.NotificationItem;
import com.pritavia.redvision.model.PortfolioItem;
import com.pritavia.redvision.model.Transaction;
import com.pritavia.redvision.model.UpcomingEvent;
import com.pritavia.redvision.model.UserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper subclass with no fields of its own beyond constants. Every public method gets
 * the database through getWritableDatabase or getReadableDatabase, so whichever method is called
 * first triggers creation or upgrade of the file.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Schema version passed to SQLiteOpenHelper. A device whose stored version is lower, for
     * example 6 when this code says 7, gets onUpgrade(db, 6, 7) on its next open, which empties
     * the fifteen named tables. A change to any CREATE statement needs a bump here, because
     * onCreate's IF NOT EXISTS never alters a table that already exists.
     */
    private static final int DATABASE_VERSION = 7;

    /**
     * File name the helper opens. Changing it makes the next open create a new, empty database,
     * and nothing in this class removes the file under the old name.
     */
    private static final String DATABASE_NAME = "RedVision";

    /**
     * The string values are the table names on disk. Renaming one on an existing install leaves
     * the table under the old name in place, because onUpgrade drops only by the current names.
     */
    private static final String TABLE_GRAPHICAL_ANALYSIS = "graphical_analysis_table";
    private static final String TABLE_FUND_ANALYSIS = "fund_analysis_table";
    private static final String TABLE_CLIENT_TRANSACTION = "client_transaction_table";
    private static final String TABLE_CLIENT_SCHEAME_DETAIL = "client_scheme_detail_table";
    private static final String TABLE_FAMILY_MFREPORT = "family_mf_report_table";
    private static final String TABLE_CLIENT_MFREPORT = "client_mf_report_table";
    private static final String TABLE_NOTIFICATION = "notification_table";
    /**
     * Insurance rows and investment rows both come from PortfolioItem and both key on a column
     * named wlth_family_member_id, but they are separate tables with separate methods.
     */
    private static final String TABLE_INSURANCE_PORTFOLIO = "wealth_report_insurance_portfolio_table";
    private static final String TABLE_INVESTMENT_PORTFOLIO = "wealth_report_investment_portfolio_table";
    private static final String TABLE_UPCOMING_EVENT = "upcoming_event_table";
    private static final String TABLE_TRANSACTION_FLOW = "transaction_flow_table";
    private static final String TABLE_FAMILY_DETAIL = "family_detail_table";
    private static final String TABLE_ACCOUNT_DETAIL = "acc_detail_table";
    private static final String TABLE_GOAL_TRACKER = "goal_tracker_table";
    /**
     * The profile methods use this table. The separate "login" table built in onCreate has no name
     * constant.
     */
    private static final String TABLE_LOGIN_DETAIL = "login_detail_table";

    /**
     * The constructor only records the name, version and context. SQLiteOpenHelper does not open
     * or create the file until the first getWritableDatabase or getReadableDatabase call. The null
     * argument selects the default cursor factory.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs when the database file is first created and again from onUpgrade after the drops. Each
     * table's key is an INTEGER PRIMARY KEY, which SQLite treats as an alias of rowid. Because no
     * insert below supplies it, SQLite assigns the next number itself, for example 1 for the first
     * row of an empty table.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // table creation query
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_LOGIN_DETAIL + " ( " +
                "id INTEGER PRIMARY KEY, " +
                "login_user_id TEXT, " +
                "login_user_name TEXT, " +
                "login_user_mobile TEXT, " +
                "login_user_email TEXT, " +
                "login_user_pan TEXT, " +
                "login_user_dob TEXT, " +
                "login_user_address TEXT, " +
                "login_user_image TEXT, " +
                "login_agent_id TEXT, " +
                "login_firm_name TEXT, " +
                "login_agent_name TEXT, " +
                "login_agent_email TEXT, " +
                "login_agent_mobile TEXT, " +
                "login_agent_address TEXT, " +
                "login_about_us TEXT, " +
                "login_bse_enable TEXT, " +
                "login_nse_enable TEXT, " +
                "login_member_type TEXT, " +
                "login_agent_logo TEXT " + " ) ");

        // AUTOINCREMENT keeps SQLite from reusing a login_id even after the highest row is
        // deleted. Because onUpgrade never drops this table and the IF NOT EXISTS here skips it,
        // its rows and layout outlive every version change.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "login" + "("
                + "login_id" + " " + "integer primary key autoincrement, "
                + "login_data" + " " + "text"
                + ")");


        // Columns mirror AccountDetail field for field. The last one is spelled
        // acc_agent_app_enabel, and addAccountDetail and getAccountDetails use that exact text, so
        // all three places must change together.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_ACCOUNT_DETAIL + " ( " +
                "id INTEGER PRIMARY KEY, " +
                "acc_user_id TEXT, " +
                "acc_user_name TEXT, " +
                "acc_user_pan TEXT, " +
                "acc_user_email TEXT, " +
                "acc_user_mobile TEXT, " +
                "acc_user_login TEXT, " +
                "acc_user_app_enable TEXT, " +
                "acc_agent_id TEXT, " +
                "acc_agent_name TEXT, " +
                "acc_agent_mobile TEXT, " +
                "acc_agent_email TEXT, " +
                "acc_agent_app_enabel TEXT " + " ) ");


        // Member id and name pairs with no uniqueness constraint. Adding the same member twice
        // gives two rows, and clearFamilyMembers is the only way rows leave this table.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_FAMILY_DETAIL + " ( " +
                "id INTEGER PRIMARY KEY, " +
                "family_member_id TEXT, " +
                "family_member_name TEXT " + " ) ");


        // Stores the folio under trans_folio_number, without the trans_flow_ prefix the other
        // columns share. insertTransaction and getTransactions both use that exact spelling.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_TRANSACTION_FLOW + " ( " +
                "id INTEGER PRIMARY KEY, " +
                "trans_flow_member_id TEXT, " +
                "trans_flow_fund_name TEXT, " +
                "trans_flow_amount TEXT, " +
                "trans_flow_date TEXT, " +
                "trans_flow_type TEXT, " +
                "trans_folio_number TEXT, " +
                "trans_flow_last_updated_date TEXT, " +
                "trans_flow_filter_type TEXT, " +
                "trans_flow_report_type TEXT " + " ) ");


        // upcoming_family_member_id is the column that hasEventsForUser, getUpcomingEvents and
        // deleteEventsForUser all select on.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_UPCOMING_EVENT + " ( " +
                "id INTEGER PRIMARY KEY, " +
                "upcoming_family_member_id TEXT, " +
                "upcoming_fund_name TEXT, " +
                "upcoming_event_name TEXT, " +
                "upcoming_event_amount TEXT, " +
                "upcoming_event_date TEXT, " +
                "upcoming_policy_number TEXT, " +
                "upcoming_event_parameter TEXT, " +
                "upcoming_event_last_updated_date TEXT " + " ) ");


        // Each investment row carries its own copy of investment_total and
        // investment_current_total next to the per-type amounts. Nothing in this class computes
        // those totals or checks them against the amounts.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_INVESTMENT_PORTFOLIO + " ( " +
                "id INTEGER PRIMARY KEY, " +
                "wlth_family_member_id TEXT, " +
                "investment_amount TEXT, " +
                "investment_type TEXT, " +
                "investment_current_amount TEXT, " +
                "investment_total TEXT, " +
                "investment_current_total TEXT, " +
                "investment_last_updated_date TEXT " + " ) ");


        // Same member key column as the investment table, plus the insurance-only columns that
        // addInsurance and getInsurances fill and read.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_INSURANCE_PORTFOLIO + " ( " +
                "id INTEGER PRIMARY KEY, " +
                "wlth_family_member_id TEXT, " +
                "insurance_type TEXT, " +
                "insurance_amount TEXT, " +
                "insurance_current_amount TEXT, " +
                "insurance_risk_cover_total TEXT, " +
                "insurance_premium_per_year_total TEXT, " +
                "insurance_last_updated_date TEXT " + " ) ");


        // notification_id is stored as plain text beside the local integer id and is not unique,
        // so saving the same notification twice stores two rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NOTIFICATION + " ( " +
                "id INTEGER PRIMARY KEY, " +
                "notification_id TEXT, " +
                "notification_title TEXT, " +
                "notification_message TEXT, " +
                "notification_image_url TEXT, " +
                "notification_date TEXT " + " ) ");


        // existsFamilyMfReport filters these rows on family_mf_id, while getFamilyMfReport reads
        // the whole table without a filter.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_FAMILY_MFREPORT + " ( " +
                "id INTEGER PRIMARY KEY, " +
                "family_mf_id TEXT, " +
                "family_mf_investment TEXT, " +
                "family_mf_current TEXT, " +
                "family_mf_abs_rtn TEXT, " +
                "family_mf_cagr TEXT, " +
                "family_mf_today_gain_loss TEXT, " +
                "family_mf_total_gain_loss TEXT, " +
                "family_mf_last_updated_date TEXT, " +
                "family_mf_gain_loss_text TEXT " + " ) ");


        // Links each client report to a family through client_mf_family_id. existsClientMfReport
        // filters on that column, while getClientMfReports returns every row whatever family it
        // belongs to.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CLIENT_MFREPORT + " ( " +
                "id INTEGER PRIMARY KEY, " +
                "client_mf_family_id TEXT, " +
                "client_id TEXT, " +
                "client_name TEXT, " +
                "client_mf_investment TEXT, " +
                "client_mf_current TEXT, " +
                "client_mf_abs_rtn TEXT, " +
                "client_mf_cagr TEXT, " +
                "client_mf_today_gain_loss TEXT, " +
                "client_mf_total_gain_loss TEXT, " +
                "client_mf_last_updated_date TEXT, " +
                "client_mf_gain_loss_text TEXT " + " ) ");


        // The spellings nave_date and client_scheme_last_updated_da are matched letter for letter
        // by saveScheme and getSchemes. Correcting one place alone breaks reads of
        // that column.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CLIENT_SCHEAME_DETAIL + " ( " +
                "id INTEGER PRIMARY KEY, " +
                "client_id TEXT, " +
                "fund_desc TEXT, " +
                "folio TEXT, " +
                "p_code TEXT, " +
                "investment_since TEXT, " +
                "invested TEXT, " +
                "current TEXT, " +
                "abs_rtn TEXT, " +
                "cagr TEXT, " +
                "today_gain TEXT, " +
                "total_gain TEXT, " +
                "units TEXT, " +
                "nav TEXT, " +
                "nave_date TEXT, " +
                "mode_of_hold TEXT, " +
                "jnt_name_1 TEXT, " +
                "jnt_name_2 TEXT, " +
                "bank_name TEXT, " +
                "acc_num TEXT, " +
                "client_scheme_last_updated_da TEXT, " +
                "client_scheme_fund_name TEXT, " +
                "client_scheme_gain_loss_text TEXT " + " ) ");


        // client_trans_id holds the client id, as insertTransaction(ClientTransaction) fills it
        // from getClientId. Together with client_trans_pcode and client_trans_folio it forms the
        // three-part key that the reads, the existence check and the delete match exactly.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CLIENT_TRANSACTION + " ( " +
                "id INTEGER PRIMARY KEY, " +
                "client_trans_id TEXT, " +
                "client_trans_date TEXT, " +
                "client_trans_type TEXT, " +
                "client_trans_nav TEXT, " +
                "client_trans_units TEXT, " +
                "client_trans_amount TEXT, " +
                "client_trans_pcode TEXT, " +
                "client_trans_folio TEXT, " +
                "client_trans_last_updated_date TEXT " + " ) ");


        // The key is spelled Id here. SQLite identifiers are case-insensitive, so it behaves like
        // the other tables' id. The goal_total_* and goal_remain_years columns repeat on every
        // goal row, just as insertGoal receives them.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_GOAL_TRACKER + " ( " +
                "Id INTEGER PRIMARY KEY, " +
                "goal_total_target TEXT, " +
                "goal_total_achieved TEXT, " +
                "goal_remain_years TEXT, " +
                "goal_id TEXT, " +
                "goal_type TEXT, " +
                "goal_name TEXT, " +
                "goal_years TEXT, " +
                "goal_age TEXT, " +
                "goal_target TEXT, " +
                "goal_achieved TEXT, " +
                "goal_percentage TEXT " + " ) ");


        // graphical_data holds one opaque text value per row. This class stores it and hands it
        // back without parsing it.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_GRAPHICAL_ANALYSIS + " ( " +
                "id INTEGER PRIMARY KEY, " +
                "graphical_client_id TEXT, " +
                "graphical_data TEXT, " +
                "graphical_last_updated_date TEXT " + " ) ");


        // Adds fund_pcode, so fund analysis rows are found by the pair of client id and pcode
        // rather than by client id alone.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_FUND_ANALYSIS + " ( " +
                "id INTEGER PRIMARY KEY, " +
                "fund_client_id TEXT, " +
                "fund_data TEXT, " +
                "fund_last_updated_date TEXT, " +
                "fund_pcode TEXT " + " ) ");

    }

    /**
     * Takes the same path for every version jump, 3 to 7 as much as 6 to 7, and ignores both
     * version numbers. No rows in the fifteen dropped tables survive. Lowering DATABASE_VERSION
     * never reaches this method: onDowngrade is not overridden, so the helper's default handling
     * applies.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACCOUNT_DETAIL);
        // The order of the drops does not matter here, because no table declares a foreign key on
        // another.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAMILY_DETAIL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRANSACTION_FLOW);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_UPCOMING_EVENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_INVESTMENT_PORTFOLIO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_INSURANCE_PORTFOLIO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAMILY_MFREPORT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLIENT_MFREPORT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLIENT_SCHEAME_DETAIL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLIENT_TRANSACTION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GOAL_TRACKER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGIN_DETAIL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GRAPHICAL_ANALYSIS);
        // This list covers all fifteen table-name constants. A new table constant has to be added
        // here too; otherwise an upgrade keeps its old layout, since onCreate's IF NOT EXISTS
        // skips any table that still exists.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FUND_ANALYSIS);
        // Create tables again
        onCreate(db);
    }

    //***Account Details
    public boolean addAccountDetail(AccountDetail accountDetail) {
        // Always appends a new row and never replaces one. Keeping a single account set depends on
        // clearAccountDetails running first. The method returns true every time it completes.
        SQLiteDatabase db = this.getWritableDatabase();

        // Keys must match the onCreate column names letter for letter. A getter returning null
        // makes put store SQL NULL, and getAccountDetails then reads that back as a null String.
        ContentValues values = new ContentValues();
        values.put("acc_user_id", accountDetail.getUserId());
        values.put("acc_user_name", accountDetail.getUserName());
        values.put("acc_user_pan", accountDetail.getUserPan());
        values.put("acc_user_email", accountDetail.getUserEmail());
        values.put("acc_user_mobile", accountDetail.getUserMobile());
        values.put("acc_user_login", accountDetail.getUserLogin());
        values.put("acc_user_app_enable", accountDetail.getUserAppEnable());
        values.put("acc_agent_id", accountDetail.getAgentId());
        values.put("acc_agent_name", accountDetail.getAgentName());
        values.put("acc_agent_mobile", accountDetail.getAgentMobile());
        values.put("acc_agent_email", accountDetail.getAgentEmail());
        values.put("acc_agent_app_enabel", accountDetail.getAgentAppEnable());


        // The null nullColumnHack matters only for an empty ContentValues, which cannot happen
        // here because all twelve keys are always put.
        db.insert(TABLE_ACCOUNT_DETAIL, null, values);

        // Both log calls run after every insert whatever its outcome. The second prints each
        // stored column value through ContentValues.toString.
        Log.e("ACCOUNT_DETAIL_TABLE", "ACCOUNT_DETAIL_TABLE has been saved successfully");
        Log.e("ACCOUNT_DETAIL_TABLE", values.toString());
        // After this close, the next method call reopens the database through the helper.
        db.close();

        return true;
    }

    // return list of account detail
    public List<AccountDetail> getAccountDetails() {

        // Returns one AccountDetail per stored row. With clearAccountDetails run before each add,
        // that is at most one entry.
        List<AccountDetail> accountDetails = new ArrayList<>();

        // There is no ORDER BY, so SQL promises no row order. A plain scan of a rowid table
        // usually comes back in id order, which is insertion order here.
        String query = "SELECT  * FROM " + TABLE_ACCOUNT_DETAIL;

        // Uses the writable handle even though it only reads, and leaves the database open; only
        // the cursor is closed before returning.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query, null);

        // moveToFirst returns false on an empty result, so the loop body is skipped and an empty
        // list comes back, never null.
        if (c.moveToFirst()) {
            do {
                AccountDetail accountDetail = new AccountDetail();
                // getColumnIndex looks each name up on every row and returns -1 for a name the
                // result lacks, which getString cannot read. Every name here must therefore match
                // onCreate exactly.
                accountDetail.setUserId(c.getString(c.getColumnIndex("acc_user_id")));
                accountDetail.setUserName(c.getString(c.getColumnIndex("acc_user_name")));
                accountDetail.setUserMobile(c.getString(c.getColumnIndex("acc_user_mobile")));
                accountDetail.setUserEmail(c.getString(c.getColumnIndex("acc_user_email")));
                accountDetail.setUserPan(c.getString(c.getColumnIndex("acc_user_pan")));
                accountDetail.setUserAppEnable(c.getString(c.getColumnIndex("acc_user_app_enable")));
                accountDetail.setUserLogin(c.getString(c.getColumnIndex("acc_user_login")));
                accountDetail.setAgentId(c.getString(c.getColumnIndex("acc_agent_id")));
                accountDetail.setAgentName(c.getString(c.getColumnIndex("acc_agent_name")));
                accountDetail.setAgentEmail(c.getString(c.getColumnIndex("acc_agent_email")));
                accountDetail.setAgentMobile(c.getString(c.getColumnIndex("acc_agent_mobile")));
                accountDetail.setAgentAppEnable(c.getString(c.getColumnIndex("acc_agent_app_enabel")));

                accountDetails.add(accountDetail);
            } while (c.moveToNext());
        }
        c.close();
        return accountDetails;
    }

    // delete account detail
    public void clearAccountDetails() {
        // DELETE with no WHERE clears every row but keeps the table. Without AUTOINCREMENT, SQLite
        // may hand out the same id numbers again afterwards.
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from " + TABLE_ACCOUNT_DETAIL;
        db.execSQL(query);
        db.close();
    }


    //***Family Detail
    public boolean addFamilyMember(FamilyMember familyMember) {
        // Appends with no duplicate check. Replacing the family list takes clearFamilyMembers
        // followed by one call per member.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("family_member_id", familyMember.getMemberId());
        values.put("family_member_name", familyMember.getMemberName());


        db.insert(TABLE_FAMILY_DETAIL, null, values);

        Log.e("FAMILY_DETAIL_TABLE", "FAMILY_DETAIL_TABLE has been saved successfully");
        Log.e("FAMILY_DETAIL_TABLE", values.toString());
        db.close();

        return true;
    }

    // return list of family members
    public List<FamilyMember> getFamilyMembers() {

        // Members come back in scan order, with no ORDER BY. An empty table yields an empty list.
        List<FamilyMember> familyMembers = new ArrayList<>();

        String query = "SELECT  * FROM " + TABLE_FAMILY_DETAIL;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query, null);

        if (c.moveToFirst()) {
            do {
                FamilyMember familyMember = new FamilyMember();
                familyMember.setMemberId(c.getString(c.getColumnIndex("family_member_id")));
                familyMember.setMemberName(c.getString(c.getColumnIndex("family_member_name")));

                familyMembers.add(familyMember);
            } while (c.moveToNext());
        }
        c.close();
        return familyMembers;
    }

    // delete family details
    public void clearFamilyMembers() {
        // Clears all members at once; no method here removes a single member.
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from " + TABLE_FAMILY_DETAIL;
        db.execSQL(query);
        db.close();
    }

    //Transaction Flow
    public boolean insertTransaction(Transaction transaction) {
        // Appends one row. The filter type and report type stored here are the keys that
        // getTransactions, hasTransactions and deleteTransactions select on. A row
        // saved with different text for either is invisible to them.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("trans_flow_member_id", transaction.getMemberId());
        values.put("trans_flow_amount", transaction.getAmount());
        values.put("trans_flow_date", transaction.getDate());
        values.put("trans_flow_fund_name", transaction.getFundName());
        values.put("trans_flow_type", transaction.getType());
        values.put("trans_folio_number", transaction.getFolioNumber());
        values.put("trans_flow_last_updated_date", transaction.getLastUpdatedDate());
        values.put("trans_flow_filter_type", transaction.getFilterType());
        values.put("trans_flow_report_type", transaction.getReportType());


        db.insert(TABLE_TRANSACTION_FLOW, null, values);

        Log.e("TRANSACTION_FLOW_TABLE", "TRANSACTION_FLOW_TABLE has been saved successfully");
        Log.e("TRANSACTION_FLOW_TABLE", values.toString());
        db.close();

        return true;
    }

    // return list of transactions
    public List<Transaction> getTransactions(String memberID, String reportType, String filterType) {

        // The first placeholder takes filterType and the second takes reportType, the reverse of
        // the parameter order. Swapping the two arguments at a call site silently returns an empty
        // list instead of failing.
        List<Transaction> transactionFlows = new ArrayList<>();

        String query = "SELECT  * FROM " + TABLE_TRANSACTION_FLOW + " " +
                " WHERE trans_flow_filter_type = ? AND trans_flow_report_type = ?;";

        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf on a String argument turns null into the text "null". A null filter or
        // report type therefore matches only rows holding that text, never rows where the column
        // is SQL NULL.
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(filterType), String.valueOf(reportType)});

        if (c.moveToFirst()) {
            do {
                Transaction transaction = new Transaction();
                transaction.setMemberId(c.getString(c.getColumnIndex("trans_flow_member_id")));
                transaction.setFundName(c.getString(c.getColumnIndex("trans_flow_fund_name")));
                transaction.setType(c.getString(c.getColumnIndex("trans_flow_type")));
                transaction.setDate(c.getString(c.getColumnIndex("trans_flow_date")));
                transaction.setAmount(c.getString(c.getColumnIndex("trans_flow_amount")));
                transaction.setFolioNumber(c.getString(c.getColumnIndex("trans_folio_number")));
                transaction.setLastUpdatedDate(c.getString(c.getColumnIndex("trans_flow_last_updated_date")));
                transaction.setFilterType(c.getString(c.getColumnIndex("trans_flow_filter_type")));
                transaction.setReportType(c.getString(c.getColumnIndex("trans_flow_report_type")));

                transactionFlows.add(transaction);
            } while (c.moveToNext());
        }
        c.close();
        return transactionFlows;
    }

    // delete transactions
    public void deleteTransactions(String memberID, String reportType, String filterType) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes exactly the row set that getTransactions returns for the same filter type
        // and report type.
        String query = "DELETE " + " FROM " + TABLE_TRANSACTION_FLOW + " WHERE trans_flow_filter_type = ? AND trans_flow_report_type = ?;";
        // execSQL binds the same two values in the same order as getTransactions, but unlike
        // db.delete it does not report how many rows it removed.
        db.execSQL(query, new Object[]{String.valueOf(filterType), String.valueOf(reportType)});
        db.close();
    }

    /**
     * Runs the same selection as getTransactions and reports whether it yields at least one row.
     * moveToFirst already fails on an empty result, so three matching rows give true and none
     * gives false. The database is left open.
     */
    public boolean hasTransactions(String memberID,String reportType,String filterType) {
        String query = "SELECT  * FROM " + TABLE_TRANSACTION_FLOW + " "
                + " WHERE trans_flow_filter_type = ? AND trans_flow_report_type = ?;";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(filterType), String.valueOf(reportType)});
        if (c.moveToFirst()) {
            if (c.getCount() > 0) {
                c.close();
                return true;
            } else {
                return false;
            }
        } else {
            c.close();
            return false;
        }
    }

    // delete all transaction flows
    public void deleteAllTransactions() {
        // Empties the whole flow table whatever filter and report types the rows carry, unlike
        // deleteTransactions, which removes one combination.
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from " + TABLE_TRANSACTION_FLOW;
        db.execSQL(query);
        db.close();
    }


    //Upcoming Event
    public boolean insertUpcomingEvent(UpcomingEvent upcomingEvent) {
        // Appends one event under its family member id. Replacing a member's events needs
        // deleteEventsForUser first, or old and new rows are returned together.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("upcoming_family_member_id", upcomingEvent.getFamilyMemberId());
        values.put("upcoming_fund_name", upcomingEvent.getFundName());
        values.put("upcoming_event_name", upcomingEvent.getEventName());
        values.put("upcoming_event_amount", upcomingEvent.getEventAmount());
        values.put("upcoming_event_date", upcomingEvent.getEventDate());
        values.put("upcoming_policy_number", upcomingEvent.getPolicyNumber());
        values.put("upcoming_event_parameter", upcomingEvent.getEventParameter());
        values.put("upcoming_event_last_updated_date", upcomingEvent.getLastUpdatedDate());


        db.insert(TABLE_UPCOMING_EVENT, null, values);

        Log.e("UPCOMING_EVENT_TABLE", "UPCOMING_EVENT_TABLE has been saved successfully");
        Log.e("UPCOMING_EVENT_TABLE", values.toString());
        db.close();

        return true;
    }

    /**
     * True when at least one event is stored under familyMemberID. The comparison is exact text,
     * so "7" and "07" count as different members.
     */
    public boolean hasEventsForUser(String familyMemberID) {
        String query = "SELECT  * FROM " + TABLE_UPCOMING_EVENT + " " + " WHERE upcoming_family_member_id = ?;";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(familyMemberID)});
        if (c.moveToFirst()) {
            if (c.getCount() > 0) {
                c.close();
                return true;
            } else {
                return false;
            }
        } else {
            c.close();
            return false;
        }
    }

    // return list of Upcoming Event
    public List<UpcomingEvent> getUpcomingEvents(String memberID) {

        List<UpcomingEvent> upcomingEvents = new ArrayList<>();


        // Selects only the given member's events, with no ORDER BY. Event dates are TEXT, so any
        // date ordering has to happen after this returns.
        String query = "SELECT * FROM " + TABLE_UPCOMING_EVENT + " " +
                "WHERE upcoming_family_member_id = ?;";


        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(memberID)});

        if (c.moveToFirst()) {
            do {
                UpcomingEvent upcomingEvent = new UpcomingEvent();
                upcomingEvent.setFamilyMemberId(c.getString(c.getColumnIndex("upcoming_family_member_id")));
                upcomingEvent.setFundName(c.getString(c.getColumnIndex("upcoming_fund_name")));
                upcomingEvent.setEventName(c.getString(c.getColumnIndex("upcoming_event_name")));
                upcomingEvent.setEventAmount(c.getString(c.getColumnIndex("upcoming_event_amount")));
                upcomingEvent.setEventDate(c.getString(c.getColumnIndex("upcoming_event_date")));
                upcomingEvent.setPolicyNumber(c.getString(c.getColumnIndex("upcoming_policy_number")));
                upcomingEvent.setEventParameter(c.getString(c.getColumnIndex("upcoming_event_parameter")));
                upcomingEvent.setLastUpdatedDate(c.getString(c.getColumnIndex("upcoming_event_last_updated_date")));

                upcomingEvents.add(upcomingEvent);
            } while (c.moveToNext());
        }
        c.close();
        return upcomingEvents;
    }

    // delete Upcoming Event
    public void deleteEventsForUser(String memberID) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Binds memberID as given rather than through String.valueOf. For a non-null id it removes
        // exactly the rows getUpcomingEvents returns for that id.
        db.delete(TABLE_UPCOMING_EVENT, "upcoming_family_member_id = ? ", new String[]{memberID});
        db.close();
    }

    //Upcoming Event
    public void clearUpcomingEvents() {
        // Removes the events of every member at once, unlike deleteEventsForUser.
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from " + TABLE_UPCOMING_EVENT;
        db.execSQL(query);
        db.close();
    }

    //Investment Portfolio
    public boolean addInvestment(PortfolioItem item) {
        // Writes only the investment fields of the PortfolioItem. Its insurance fields go to a
        // separate table through addInsurance, keyed by the same wlth_family_member_id.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("wlth_family_member_id", item.getFamilyMemberId());
        values.put("investment_type", item.getInvestmentType());
        values.put("investment_amount", item.getInvestmentAmount());
        values.put("investment_current_amount", item.getInvestmentCurrentAmount());
        values.put("investment_total", item.getInvestmentTotal());
        values.put("investment_current_total", item.getInvestmentCurrentTotal());
        values.put("investment_last_updated_date", item.getLastUpdatedDate());


        db.insert(TABLE_INVESTMENT_PORTFOLIO, null, values);

        Log.e("INVESTMENT_PORTFOLIO", "INVESTMENT_PORTFOLIO_TABLE has been saved successfully");
        Log.e("INVESTMENT_PORTFOLIO", values.toString());
        db.close();

        return true;
    }

    /**
     * Reports whether at least one investment row exists for memberID, using the same exact text
     * match as getInvestments. The database is left open.
     */
    public boolean hasInvestments(String memberID) {
        String query = "SELECT  * FROM " + TABLE_INVESTMENT_PORTFOLIO + " "
                + " WHERE wlth_family_member_id = ?;";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(memberID)});
        if (c.moveToFirst()) {
            if (c.getCount() > 0) {
                c.close();
                return true;
            } else {
                return false;
            }
        } else {
            c.close();
            return false;
        }
    }

    // return list of Investment Portfolio
    public List<PortfolioItem> getInvestments(String memberID) {

        List<PortfolioItem> items = new ArrayList<>();


        // The returned PortfolioItems have only the member id, the investment fields and the date
        // set; their insurance fields stay as the PortfolioItem constructor leaves them.
        String query = "SELECT * FROM " + TABLE_INVESTMENT_PORTFOLIO + " "
                      + "WHERE wlth_family_member_id = ?;";


        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(memberID)});

        if (c.moveToFirst()) {
            do {
                PortfolioItem item = new PortfolioItem();
                item.setFamilyMemberId(c.getString(c.getColumnIndex("wlth_family_member_id")));
                item.setInvestmentType(c.getString(c.getColumnIndex("investment_type")));
                item.setInvestmentAmount(c.getString(c.getColumnIndex("investment_amount")));
                item.setInvestmentCurrentAmount(c.getString(c.getColumnIndex("investment_current_amount")));
                item.setInvestmentTotal(c.getString(c.getColumnIndex("investment_total")));
                item.setInvestmentCurrentTotal(c.getString(c.getColumnIndex("investment_current_total")));
                item.setLastUpdatedDate(c.getString(c.getColumnIndex("investment_last_updated_date")));

                items.add(item);
            } while (c.moveToNext());
        }
        c.close();
        return items;
    }

    // delete Investment Portfolio
    public void deleteInvestments(String memberID) {

        SQLiteDatabase db = this.getWritableDatabase();
        // db.delete returns how many rows it removed, for example 4 for a member with four
        // investment types. That count is only logged, not returned to the caller.
        int deletedRowCount = db.delete(TABLE_INVESTMENT_PORTFOLIO, "wlth_family_member_id = ? ", new String[]{memberID});

        Log.e("deleted row count ", "WEALTH_REPORT_INVESTMENT_PORTFOLIO_TABLE" + deletedRowCount);

        db.close();
    }

    //Investment Portfolio
    public void deleteAllInvestments() {
        // Clears investments for all members, whereas deleteInvestments removes one member's rows.
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from " + TABLE_INVESTMENT_PORTFOLIO;
        db.execSQL(query);
        db.close();
    }

    //Insurance Portfolio
    public boolean addInsurance(PortfolioItem item) {
        // Writes only the insurance fields of the PortfolioItem. Rows for the same member id pile
        // up unless deleteInsurances runs first.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("wlth_family_member_id", item.getFamilyMemberId());
        values.put("insurance_type", item.getInsuranceType());

        values.put("insurance_amount", item.getInsuranceAmount());
        values.put("insurance_current_amount", item.getInsuranceCurrentAmount());
        values.put("insurance_risk_cover_total", item.getInsuranceRiskCoverTotal());
        values.put("insurance_premium_per_year_total", item.getInsurancePremiumPerYearTotal());

        // Reads the same getLastUpdatedDate that addInvestment reads, so one item saved through
        // both methods puts the same date in both tables.
        values.put("insurance_last_updated_date", item.getLastUpdatedDate());

        db.insert(TABLE_INSURANCE_PORTFOLIO, null, values);

        Log.e("INSURANCE_PORTFOLIO", "INSURANCE_PORTFOLIO_TABLE has been saved successfully");
        Log.e("INSURANCE_PORTFOLIO", values.toString());
        db.close();

        return true;
    }

    /**
     * Reports whether any insurance row exists for memberID. It says nothing about the investment
     * table, which has its own check.
     */
    public boolean hasInsurances(String memberID) {
        String query = "SELECT  * FROM " + TABLE_INSURANCE_PORTFOLIO + " "
                + " WHERE wlth_family_member_id = ?;";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(memberID)});
        if (c.moveToFirst()) {
            if (c.getCount() > 0) {
                c.close();
                return true;
            } else {
                return false;
            }
        } else {
            c.close();
            return false;
        }
    }

    // return list of Insurance Portfolio
    public List<PortfolioItem> getInsurances(String memberID) {

        List<PortfolioItem> items = new ArrayList<>();

        // Fills only the insurance fields, member id and date of each returned item; its
        // investment fields stay unset.
        String query = "SELECT * FROM " + TABLE_INSURANCE_PORTFOLIO + " "
                      + "WHERE wlth_family_member_id = ?;";


        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(memberID)});

        if (c.moveToFirst()) {
            do {
                PortfolioItem item = new PortfolioItem();
                item.setFamilyMemberId(c.getString(c.getColumnIndex("wlth_family_member_id")));
                item.setInsuranceType(c.getString(c.getColumnIndex("insurance_type")));
                item.setInsuranceAmount(c.getString(c.getColumnIndex("insurance_amount")));
                item.setInsuranceCurrentAmount(c.getString(c.getColumnIndex("insurance_current_amount")));
                item.setInsuranceRiskCoverTotal(c.getString(c.getColumnIndex("insurance_risk_cover_total")));
                item.setInsurancePremiumPerYearTotal(c.getString(c.getColumnIndex("insurance_premium_per_year_total")));
                item.setLastUpdatedDate(c.getString(c.getColumnIndex("insurance_last_updated_date")));

                items.add(item);
            } while (c.moveToNext());
        }
        c.close();
        return items;
    }

    // delete Insurance Portfolio
    public void deleteInsurances(String memberID) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every insurance row of the member and logs how many went. Rows of other members
        // and the investment table are untouched.
        int deletedRowCount = db.delete(TABLE_INSURANCE_PORTFOLIO, "wlth_family_member_id = ? ", new String[]{memberID});

        Log.e("deleted row count ", "WEALTH_REPORT_INSURANCE_PORTFOLIO_TABLE" + deletedRowCount);

        db.close();
    }

    //Insurance Portfolio
    public void deleteAllInsurances() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from " + TABLE_INSURANCE_PORTFOLIO;
        db.execSQL(query);
        db.close();
    }

    //Notification
    public boolean addNotification(NotificationItem item) {
        // Appends without checking notification_id. No method deletes a single notification;
        // clearNotifications empties the table.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("notification_id", item.getId());
        values.put("notification_title", item.getTitle());
        values.put("notification_message", item.getMessage());
        values.put("notification_image_url", item.getImageUrl());
        values.put("notification_date", item.getDate());


        db.insert(TABLE_NOTIFICATION, null, values);

        Log.e("NOTIFICATION_TABLE", "NOTIFICATION_TABLE has been saved successfully");
        Log.e("NOTIFICATION_TABLE", values.toString());
        db.close();

        return true;
    }

    // return list of notifications
    public List<NotificationItem> getAllNotifications() {

        List<NotificationItem> itemList = new ArrayList<>();

        // Rows come back without ORDER BY. Sorting by notification_date must be done by the
        // caller, and as TEXT that column sorts by characters rather than by date value.
        String query = "SELECT  * FROM " + TABLE_NOTIFICATION;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query, null);

        if (c.moveToFirst()) {
            do {
                NotificationItem item = new NotificationItem();
                item.setId(c.getString(c.getColumnIndex("notification_id")));
                item.setTitle(c.getString(c.getColumnIndex("notification_title")));
                item.setMessage(c.getString(c.getColumnIndex("notification_message")));
                item.setImageUrl(c.getString(c.getColumnIndex("notification_image_url")));
                item.setDate(c.getString(c.getColumnIndex("notification_date")));

                itemList.add(item);
            } while (c.moveToNext());
        }
        c.close();
        return itemList;
    }

    // delete Notifications
    public void clearNotifications() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from " + TABLE_NOTIFICATION;
        db.execSQL(query);
        db.close();
    }

    //Family Mf Report
    public boolean saveFamilyMfReport(FamilyMfReport report) {
        // Appends a row. Since getFamilyMfReport keeps the last row it reads, an older row left in
        // place is hidden from it but still counted by existsFamilyMfReport.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("family_mf_id", report.getFamilyId());
        values.put("family_mf_investment", report.getInvestment());
        values.put("family_mf_current", report.getCurrent());
        values.put("family_mf_abs_rtn", report.getAbsReturn());
        values.put("family_mf_cagr", report.getCagr());
        values.put("family_mf_today_gain_loss", report.getTodayGainLoss());
        values.put("family_mf_total_gain_loss", report.getTotalGainLoss());
        values.put("family_mf_last_updated_date", report.getLastUpdatedDate());
        values.put("family_mf_gain_loss_text", report.getGainLossText());


        db.insert(TABLE_FAMILY_MFREPORT, null, values);

        Log.e("FAMILY_MF_REPORT_TABLE", "FAMILY_MF_REPORT_TABLE has been saved successfully");
        Log.e("FAMILY_MF_REPORT_TABLE", values.toString());
        db.close();

        return true;
    }

    // return the family MF report
    public FamilyMfReport getFamilyMfReport() {

        // Starts from a fresh FamilyMfReport, which is returned unchanged when the table is empty,
        // so callers get an object with unset fields rather than null.
        FamilyMfReport report = new FamilyMfReport();

        String query = "SELECT  * FROM " + TABLE_FAMILY_MFREPORT;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query, null);

        // every row overwrites the report, so the last row wins
        if (c.moveToFirst()) {
            do {

                report.setFamilyId(c.getString(c.getColumnIndex("family_mf_id")));
                report.setInvestment(c.getString(c.getColumnIndex("family_mf_investment")));
                report.setCurrent(c.getString(c.getColumnIndex("family_mf_current")));
                report.setAbsReturn(c.getString(c.getColumnIndex("family_mf_abs_rtn")));
                report.setCagr(c.getString(c.getColumnIndex("family_mf_cagr")));
                report.setTodayGainLoss(c.getString(c.getColumnIndex("family_mf_today_gain_loss")));
                report.setTotalGainLoss(c.getString(c.getColumnIndex("family_mf_total_gain_loss")));
                report.setLastUpdatedDate(c.getString(c.getColumnIndex("family_mf_last_updated_date")));
                report.setGainLossText(c.getString(c.getColumnIndex("family_mf_gain_loss_text")));


            } while (c.moveToNext());
        }
        c.close();
        return report;
    }

    // delete Family Report
    public void clearFamilyMfReports() {
        // Empties the family report table. This is the step that keeps getFamilyMfReport down to a
        // single candidate row.
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from " + TABLE_FAMILY_MFREPORT;
        db.execSQL(query);
        db.close();
    }

    /**
     * Filters on family_mf_id. If rows for several family ids are stored, this can be true for one
     * id while getFamilyMfReport returns the row of another.
     */
    public boolean existsFamilyMfReport(String memberID) {
        String query = "SELECT  * FROM " + TABLE_FAMILY_MFREPORT + " "
                + " WHERE family_mf_id = ?;";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(memberID)});
        if (c.moveToFirst()) {
            if (c.getCount() > 0) {
                c.close();
                return true;
            } else {
                return false;
            }
        } else {
            c.close();
            return false;
        }
    }

    //Client Mf Report
    public boolean saveClientMfReport(ClientMfReport report) {
        // Appends one client report row. clearClientMfReports, which empties the whole table, is
        // the only removal.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("client_mf_family_id", report.getFamilyId());
        values.put("client_id", report.getClientId());
        values.put("client_name", report.getClientName());
        values.put("client_mf_investment", report.getInvestment());
        values.put("client_mf_current", report.getCurrent());
        values.put("client_mf_abs_rtn", report.getAbsReturn());
        values.put("client_mf_cagr", report.getCagr());
        values.put("client_mf_today_gain_loss", report.getTodayGainLoss());
        values.put("client_mf_total_gain_loss", report.getTotalGainLoss());
        values.put("client_mf_last_updated_date", report.getLastUpdatedDate());
        values.put("client_mf_gain_loss_text", report.getGainLossText());


        db.insert(TABLE_CLIENT_MFREPORT, null, values);

        Log.e("CLIENT_MF_REPORT_TABLE", "CLIENT_MF_REPORT_TABLE has been saved successfully");
        Log.e("CLIENT_MF_REPORT_TABLE", values.toString());
        db.close();

        return true;
    }

    /**
     * Matches memberID against client_mf_family_id, not against client_id. It answers whether any
     * client report exists for that family.
     */
    public boolean existsClientMfReport(String memberID) {
        String query = "SELECT  * FROM " + TABLE_CLIENT_MFREPORT + " "
                + " WHERE client_mf_family_id = ?;";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(memberID)});
        if (c.moveToFirst()) {
            if (c.getCount() > 0) {
                c.close();
                return true;
            } else {
                return false;
            }
        } else {
            c.close();
            return false;
        }
    }

    // return list of Client Reports
    public List<ClientMfReport> getClientMfReports() {

        // Returns every stored client report regardless of family id, in scan order. An empty
        // table yields an empty list.
        List<ClientMfReport> reports = new ArrayList<>();

        String query = "SELECT  * FROM " + TABLE_CLIENT_MFREPORT;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query, null);

        if (c.moveToFirst()) {
            do {
                ClientMfReport report = new ClientMfReport();
                report.setFamilyId(c.getString(c.getColumnIndex("client_mf_family_id")));
                report.setClientId(c.getString(c.getColumnIndex("client_id")));
                report.setClientName(c.getString(c.getColumnIndex("client_name")));
                report.setInvestment(c.getString(c.getColumnIndex("client_mf_investment")));
                report.setCurrent(c.getString(c.getColumnIndex("client_mf_current")));
                report.setAbsReturn(c.getString(c.getColumnIndex("client_mf_abs_rtn")));
                report.setCagr(c.getString(c.getColumnIndex("client_mf_cagr")));
                report.setTodayGainLoss(c.getString(c.getColumnIndex("client_mf_today_gain_loss")));
                report.setTotalGainLoss(c.getString(c.getColumnIndex("client_mf_total_gain_loss")));
                report.setLastUpdatedDate(c.getString(c.getColumnIndex("client_mf_last_updated_date")));
                report.setGainLossText(c.getString(c.getColumnIndex("client_mf_gain_loss_text")));

                reports.add(report);
            } while (c.moveToNext());
        }
        c.close();
        return reports;
    }

    // delete Client Report
    public void clearClientMfReports() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from " + TABLE_CLIENT_MFREPORT;
        db.execSQL(query);
        db.close();
    }

    //Client Scheme Detail
    public boolean saveScheme(ClientScheme scheme) {
        // Appends one scheme row under client_id. deleteSchemes for that client keeps a
        // client's scheme list from repeating.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("client_id", scheme.getClientId());
        values.put("fund_desc", scheme.getFundDesc());
        values.put("folio", scheme.getFolio());
        values.put("p_code", scheme.getPCode());
        values.put("investment_since", scheme.getInvestmentSince());
        values.put("invested", scheme.getInvested());
        values.put("current", scheme.getCurrent());
        values.put("abs_rtn", scheme.getAbsReturn());
        values.put("cagr", scheme.getCagr());
        values.put("today_gain", scheme.getTodayGain());
        values.put("total_gain", scheme.getTotalGain());
        values.put("units", scheme.getUnits());
        values.put("nav", scheme.getNav());
        values.put("nave_date", scheme.getNavDate());
        values.put("mode_of_hold", scheme.getModeOfHold());
        values.put("jnt_name_1", scheme.getJointName1());
        values.put("jnt_name_2", scheme.getJointName2());
        values.put("bank_name", scheme.getBankName());
        values.put("acc_num", scheme.getAccountNumber());
        values.put("client_scheme_last_updated_da", scheme.getLastUpdatedDate());
        values.put("client_scheme_fund_name", scheme.getFundName());
        values.put("client_scheme_gain_loss_text", scheme.getGainLossText());


        db.insert(TABLE_CLIENT_SCHEAME_DETAIL, null, values);

        Log.e("CLIENT_SCHEAME_DETAIL_TABLE", "CLIENT_SCHEAME_DETAIL_TABLE has been saved successfully");
        Log.e("CLIENT_SCHEAME_DETAIL_TABLE", values.toString());
        db.close();

        return true;
    }


    /**
     * Reports whether getSchemes would return at least one scheme for clientID, using the same
     * exact text match on client_id.
     */
    public boolean hasSchemes(String clientID) {
        String query = "SELECT  * FROM " + TABLE_CLIENT_SCHEAME_DETAIL + " "
                + " WHERE client_id = ?;";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(clientID)});
        if (c.moveToFirst()) {
            if (c.getCount() > 0) {
                c.close();
                return true;
            } else {
                return false;
            }
        } else {
            c.close();
            return false;
        }
    }

    // return list of client schemes
    public List<ClientScheme> getSchemes(String clientID) {

        List<ClientScheme> schemes = new ArrayList<>();

        // Selects by exact client_id. Each returned ClientScheme has all twenty-two stored fields
        // set, using the same column spellings as saveScheme.
        String query = "SELECT * FROM " + TABLE_CLIENT_SCHEAME_DETAIL + " " +
                "WHERE client_id = ?;";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(clientID)});

        if (c.moveToFirst()) {
            do {
                ClientScheme scheme = new ClientScheme();
                scheme.setClientId(c.getString(c.getColumnIndex("client_id")));
                scheme.setFundDesc(c.getString(c.getColumnIndex("fund_desc")));
                scheme.setFolio(c.getString(c.getColumnIndex("folio")));
                scheme.setPCode(c.getString(c.getColumnIndex("p_code")));
                scheme.setInvestmentSince(c.getString(c.getColumnIndex("investment_since")));
                scheme.setInvested(c.getString(c.getColumnIndex("invested")));
                scheme.setCurrent(c.getString(c.getColumnIndex("current")));
                scheme.setAbsReturn(c.getString(c.getColumnIndex("abs_rtn")));
                scheme.setCagr(c.getString(c.getColumnIndex("cagr")));
                scheme.setTodayGain(c.getString(c.getColumnIndex("today_gain")));
                scheme.setTotalGain(c.getString(c.getColumnIndex("total_gain")));
                scheme.setUnits(c.getString(c.getColumnIndex("units")));
                scheme.setNav(c.getString(c.getColumnIndex("nav")));
                scheme.setNavDate(c.getString(c.getColumnIndex("nave_date")));
                scheme.setModeOfHold(c.getString(c.getColumnIndex("mode_of_hold")));
                scheme.setJointName1(c.getString(c.getColumnIndex("jnt_name_1")));
                scheme.setJointName2(c.getString(c.getColumnIndex("jnt_name_2")));
                scheme.setBankName(c.getString(c.getColumnIndex("bank_name")));
                scheme.setAccountNumber(c.getString(c.getColumnIndex("acc_num")));
                scheme.setLastUpdatedDate(c.getString(c.getColumnIndex("client_scheme_last_updated_da")));
                scheme.setFundName(c.getString(c.getColumnIndex("client_scheme_fund_name")));
                scheme.setGainLossText(c.getString(c.getColumnIndex("client_scheme_gain_loss_text")));

                schemes.add(scheme);
            } while (c.moveToNext());
        }
        c.close();
        return schemes;
    }

    // delete Client Scheme Detail
    public void clearSchemes() {
        // Removes the schemes of all clients. deleteSchemes removes one client's schemes.
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from " + TABLE_CLIENT_SCHEAME_DETAIL;
        db.execSQL(query);
        db.close();
    }

    public void deleteSchemes(String clientID) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes only this client's scheme rows and logs the count. clearSchemes is the
        // whole-table counterpart.
        int deletedRowCount = db.delete(TABLE_CLIENT_SCHEAME_DETAIL, "client_id = ? ", new String[]{clientID});
        Log.e("deleted row count *******************", "CLIENT_SCHEAME_DETAIL_TABLE" + deletedRowCount);

        db.close();
    }

    //Client Transactions
    public boolean insertTransaction(ClientTransaction item) {
        // Overload of insertTransaction chosen by the argument's static type: a ClientTransaction
        // lands here in the client transaction table, while a Transaction goes to the flow table.
        // The pcode and folio stored here must equal, as text, what later lookups pass.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("client_trans_id", item.getClientId());
        values.put("client_trans_date", item.getDate());
        values.put("client_trans_type", item.getType());
        values.put("client_trans_nav", item.getNav());
        values.put("client_trans_units", item.getUnits());
        values.put("client_trans_amount", item.getAmount());
        values.put("client_trans_pcode", item.getPCode());
        values.put("client_trans_folio", item.getFolio());
        values.put("client_trans_last_updated_date", item.getLastUpdatedDate());


        db.insert(TABLE_CLIENT_TRANSACTION, null, values);

        Log.e("CLIENT_TRANSACTION_TABLE", "CLIENT_TRANSACTION_TABLE has been saved successfully");
        Log.e("CLIENT_TRANSACTION_TABLE", values.toString());
        db.close();

        return true;
    }

    // return list of transactions
    public List<ClientTransaction> getClientTransactions(String clientID,String pCode,String folio) {

        List<ClientTransaction> items = new ArrayList<>();

        // All three values must match. For rows stored under client C1 with pcode P9 and folios F1
        // and F2, asking for C1, P9, F1 returns only the F1 rows.
        String query = "SELECT * FROM " + TABLE_CLIENT_TRANSACTION + " " +
                "WHERE client_trans_id = ? AND " +
                        "client_trans_pcode = ? AND " +
                        "client_trans_folio = ?;";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(clientID), String.valueOf(pCode), String.valueOf(folio)});

        if (c.moveToFirst()) {
            do {
                ClientTransaction item = new ClientTransaction();
                item.setClientId(c.getString(c.getColumnIndex("client_trans_id")));
                item.setDate(c.getString(c.getColumnIndex("client_trans_date")));
                item.setType(c.getString(c.getColumnIndex("client_trans_type")));
                item.setNav(c.getString(c.getColumnIndex("client_trans_nav")));
                item.setUnits(c.getString(c.getColumnIndex("client_trans_units")));
                item.setAmount(c.getString(c.getColumnIndex("client_trans_amount")));
                item.setLastUpdatedDate(c.getString(c.getColumnIndex("client_trans_last_updated_date")));
                item.setPCode(c.getString(c.getColumnIndex("client_trans_pcode")));
                item.setFolio(c.getString(c.getColumnIndex("client_trans_folio")));

                items.add(item);
            } while (c.moveToNext());
        }
        c.close();
        return items;
    }

    /**
     * Reports whether getClientTransactions would return anything for the same client, pcode and
     * folio triple. The database is left open.
     */
    public boolean existsClientTransaction(String clientID,String pcode,String folio) {
        String query = "SELECT * FROM " + TABLE_CLIENT_TRANSACTION + " " +
                "WHERE client_trans_id = ? AND " +
                "client_trans_pcode = ? AND " +
                "client_trans_folio = ?;";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(clientID), String.valueOf(pcode), String.valueOf(folio)});
        if (c.moveToFirst()) {
            if (c.getCount() > 0) {
                c.close();
                return true;
            } else {
                return false;
            }
        } else {
            c.close();
            return false;
        }
    }

    // delete transactions
    public void deleteClientTransaction(String clientID,String pcode,String folio) {
        // Removes exactly the rows getClientTransactions returns for the same triple; other folios
        // and pcodes of the client stay.
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "DELETE " + " FROM " + TABLE_CLIENT_TRANSACTION + " " +
                "WHERE client_trans_id = ? AND " +
                "client_trans_pcode = ? AND " +
                "client_trans_folio = ?;";

        db.execSQL(query, new Object[]{String.valueOf(clientID), String.valueOf(pcode), String.valueOf(folio)});
        db.close();
    }

    // Client transaction
    public void clearClientTransactions() {
        // Empties the client transaction table for every client, pcode and folio.
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from " + TABLE_CLIENT_TRANSACTION;
        db.execSQL(query);
        db.close();
    }

    //Goal Tracker
    public boolean insertGoal(GoalItem2 item) {
        // Appends one goal row with the totals copied onto it. clearGoals is the only removal
        // here, and it clears every goal.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("goal_total_target", item.getTotalTarget());
        values.put("goal_total_achieved", item.getTotalAchieved());
        values.put("goal_remain_years", item.getRemainYears());
        values.put("goal_id", item.getGoalId());
        values.put("goal_type", item.getGoalType());
        values.put("goal_name", item.getGoalName());
        values.put("goal_years", item.getYears());
        values.put("goal_age", item.getAge());
        values.put("goal_target", item.getTarget());
        values.put("goal_achieved", item.getAchieved());
        values.put("goal_percentage", item.getPercentage());


        db.insert(TABLE_GOAL_TRACKER, null, values);

        Log.e("GOAL_TRACKER_TABLE", "GOAL_TRACKER_TABLE has been saved successfully");
        Log.e("GOAL_TRACKER_TABLE", values.toString());
        db.close();

        return true;
    }

    public void clearGoals() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from " + TABLE_GOAL_TRACKER;
        db.execSQL(query);
        db.close();
    }

    //Graph Analysis Data
    public boolean saveAnalysisData(AnalysisData data) {
        // Stores getData unchanged as text. A second save for the same client adds a second row
        // rather than replacing the first.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("graphical_client_id", data.getClientId());
        values.put("graphical_data", data.getData());
        values.put("graphical_last_updated_date", data.getLastUpdatedDate());


        db.insert(TABLE_GRAPHICAL_ANALYSIS, null, values);

        Log.e("GRAPHICAL_ANALYSIS_TABLE", "GRAPHICAL_ANALYSIS_TABLE has been saved successfully");
        Log.e("GRAPHICAL_ANALYSIS_TABLE", values.toString());
        db.close();

        return true;
    }

    // return graphical analysis data of a client
    public AnalysisData getAnalysisData(String clientID) {

        AnalysisData data = new AnalysisData();

        String query = "SELECT * FROM " + TABLE_GRAPHICAL_ANALYSIS + " WHERE " +
                "graphical_client_id = ?;";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(clientID)});

        // Each matching row overwrites the same object, so the last row SQLite returns wins. With
        // no match the result is an AnalysisData with unset fields, never null. Keeping a single
        // row per client depends on deleteAnalysisData running before each save.
        if (c.moveToFirst()) {
            do {

                data.setClientId(c.getString(c.getColumnIndex("graphical_client_id")));
                data.setData(c.getString(c.getColumnIndex("graphical_data")));
                data.setLastUpdatedDate(c.getString(c.getColumnIndex("graphical_last_updated_date")));


            } while (c.moveToNext());
        }
        c.close();
        return data;
    }

    /**
     * Reports whether any analysis row exists for clientID. getAnalysisData returns a non-null
     * object even when this is false, so this check is how callers can tell the difference.
     */
    public boolean hasAnalysisData(String clientID) {
        String query = "SELECT  * FROM " + TABLE_GRAPHICAL_ANALYSIS + " "
                + " WHERE graphical_client_id = ?;";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(clientID)});
        if (c.moveToFirst()) {
            if (c.getCount() > 0) {
                c.close();
                return true;
            } else {
                return false;
            }
        } else {
            c.close();
            return false;
        }
    }

    /**
     * Empties analysis data for all clients. deleteAnalysisData removes one client's rows.
     */
    public void clearAnalysisData() {
        // Runs a DELETE with no WHERE clause, so every client's rows go; the table itself stays.
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from " + TABLE_GRAPHICAL_ANALYSIS;
        db.execSQL(query);
        db.close();
    }

    public void deleteAnalysisData(String clientID) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Binds clientID as given and removes every row of that client, then logs how many rows
        // went.
        int deletedRowCount = db.delete(TABLE_GRAPHICAL_ANALYSIS, "graphical_client_id = ? ", new String[]{clientID});
        Log.e("deleted row count *******************", "GRAPHICAL_ANALYSIS_TABLE" + deletedRowCount);

        db.close();
    }

    //Fund Analysis Data
    public boolean saveFundAnalysis(FundAnalysis analysis) {
        // Appends a row keyed by client id and pcode. An earlier row for the same pair stays
        // unless deletTable_FundAnalysis removes it first.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("fund_client_id", analysis.getClientId());
        values.put("fund_pcode", analysis.getPCode());
        values.put("fund_data", analysis.getData());
        values.put("fund_last_updated_date", analysis.getLastUpdatedDate());


        db.insert(TABLE_FUND_ANALYSIS, null, values);

        Log.e("FUND_ANALYSIS_TABLE", "FUND_ANALYSIS_TABLE has been saved successfully");
        Log.e("FUND_ANALYSIS_TABLE", values.toString());
        db.close();

        return true;
    }

    // return FundData
    public FundAnalysis getDataFromDb_FundAnalysis(String clientID,String pCode) {

        FundAnalysis data = new FundAnalysis();

        String query = "SELECT  * FROM " + TABLE_FUND_ANALYSIS + "  WHERE " +
                "fund_client_id = ? AND " +
                "fund_pcode = ?;";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(clientID), String.valueOf(pCode)});

        // As in getAnalysisData, the last matching row wins, and no match yields an empty
        // FundAnalysis rather than null. One row per client and pcode pair depends on
        // deletTable_FundAnalysis running before each save.
        if (c.moveToFirst()) {
            do {

                data.setClientId(c.getString(c.getColumnIndex("fund_client_id")));
                data.setPCode(c.getString(c.getColumnIndex("fund_pcode")));
                data.setData(c.getString(c.getColumnIndex("fund_data")));
                data.setLastUpdatedDate(c.getString(c.getColumnIndex("fund_last_updated_date")));


            } while (c.moveToNext());
        }
        c.close();
        return data;
    }

    /**
     * Same client id and pcode match as getDataFromDb_FundAnalysis. True means that reader will
     * return a filled object rather than an empty one.
     */
    public boolean isDataAvailabel_FundAnalysis(String clientID,String pcode) {
        String query = "SELECT  * FROM " + TABLE_FUND_ANALYSIS + " "
                + " WHERE " +
                "fund_client_id = ? AND " +
                "fund_pcode = ?;";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(clientID), String.valueOf(pcode)});
        if (c.moveToFirst()) {
            if (c.getCount() > 0) {
                c.close();
                return true;
            } else {
                return false;
            }
        } else {
            c.close();
            return false;
        }
    }

    /**
     * Clears fund analysis for every client and pcode at once.
     */
    public void DeleteAll_FundAnalysis() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from " + TABLE_FUND_ANALYSIS;
        db.execSQL(query);
        db.close();
    }

    public void deletTable_FundAnalysis(String clientID,String pCode) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes only rows matching both values. For a client with pcodes P1 and P2 stored,
        // passing P1 leaves the P2 rows in place.
        int deletedRowCount = db.delete(TABLE_FUND_ANALYSIS,
                "fund_client_id = ? AND fund_pcode = ? ",
                new String[]{clientID,pCode});

        Log.e("deleted row count *******************", "FUND_ANALYSIS_TABLE" + deletedRowCount);

        db.close();
    }

    //**LoginDetail
    public boolean addUserProfile(UserProfile item) {
        // Appends a login row. clearUserProfile should run first so getUserProfile does not have
        // to pick among several rows.
        SQLiteDatabase db = this.getWritableDatabase();

        // Each key here must match a login_detail_table column created in onCreate. The separate
        // "login" table is not written by this method.
        ContentValues values = new ContentValues();
        values.put("login_user_id", item.getUserId());
        values.put("login_user_name", item.getUserName());

        values.put("login_user_mobile", item.getUserMobile());
        values.put("login_user_email", item.getUserEmail());
        values.put("login_user_pan", item.getUserPan());
        values.put("login_user_dob", item.getUserDob());
        values.put("login_user_address", item.getUserAddress());
        values.put("login_user_image", item.getUserImage());
        values.put("login_agent_id", item.getAgentId());
        values.put("login_firm_name", item.getFirmName());
        values.put("login_agent_name", item.getAgentName());
        values.put("login_agent_email", item.getAgentEmail());
        values.put("login_agent_mobile", item.getAgentMobile());

        values.put("login_agent_address", item.getAgentAddress());
        values.put("login_about_us", item.getAboutUs());
        values.put("login_bse_enable", item.getBseEnable());
        values.put("login_nse_enable", item.getNseEnable());
        values.put("login_member_type", item.getMemberType());
        values.put("login_agent_logo", item.getAgentLogo());


        db.insert(TABLE_LOGIN_DETAIL, null, values);

        Log.e("LOGIN_DETAIL_TABLE", "LOGIN_DETAIL_TABLE has been saved successfully");
        Log.e("LOGIN_DETAIL_TABLE", values.toString());
        db.close();

        return true;
    }

    // return login detail
    public UserProfile getUserProfile() {

        // Starts from a fresh UserProfile that is returned as is when the table is empty.
        UserProfile item = new UserProfile();

        String query = "SELECT  * FROM " + TABLE_LOGIN_DETAIL;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query, null);

        // Every row overwrites the same profile, so the last row SQLite returns wins. An empty
        // table gives a UserProfile with unset fields, not null. clearUserProfile before
        // addUserProfile keeps this to one row.
        if (c.moveToFirst()) {
            do {
                item.setUserId(c.getString(c.getColumnIndex("login_user_id")));
                item.setUserName(c.getString(c.getColumnIndex("login_user_name")));
                item.setUserMobile(c.getString(c.getColumnIndex("login_user_mobile")));
                item.setUserEmail(c.getString(c.getColumnIndex("login_user_email")));

                item.setUserPan(c.getString(c.getColumnIndex("login_user_pan")));
                item.setUserDob(c.getString(c.getColumnIndex("login_user_dob")));
                item.setUserAddress(c.getString(c.getColumnIndex("login_user_address")));
                item.setUserImage(c.getString(c.getColumnIndex("login_user_image")));
                item.setAgentId(c.getString(c.getColumnIndex("login_agent_id")));
                item.setFirmName(c.getString(c.getColumnIndex("login_firm_name")));
                item.setAgentName(c.getString(c.getColumnIndex("login_agent_name")));

                item.setAgentEmail(c.getString(c.getColumnIndex("login_agent_email")));
                item.setAgentMobile(c.getString(c.getColumnIndex("login_agent_mobile")));
                item.setAgentAddress(c.getString(c.getColumnIndex("login_agent_address")));
                item.setAboutUs(c.getString(c.getColumnIndex("login_about_us")));
                item.setBseEnable(c.getString(c.getColumnIndex("login_bse_enable")));
                item.setNseEnable(c.getString(c.getColumnIndex("login_nse_enable")));
                item.setMemberType(c.getString(c.getColumnIndex("login_member_type")));
                item.setAgentLogo(c.getString(c.getColumnIndex("login_agent_logo")));

            } while (c.moveToNext());
        }
        c.close();
        return item;
    }

    // delete login detail
    public void clearUserProfile() {
        // Removes the stored profile. A following getUserProfile then returns a profile with no
        // fields set.
        SQLiteDatabase db = this.getWritableDatabase();
        // DELETE with no WHERE clears every stored profile row in one statement.
        String query = "delete from " + TABLE_LOGIN_DETAIL;
        db.execSQL(query);
        db.close();
    }

}
