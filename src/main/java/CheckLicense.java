/*
 * Checks a product license key and prompts for one when the stored key is missing, invalid or an
 * expired trial. A key is a 12-character prefix followed by an MD5 string. That string is
 * recomputed from parts of the prefix, a paid or trial secret and a tag for the connected database
 * kind. For trial keys, characters 0, 10 and 11 of the prefix encode a start date that is checked
 * against a 67-day window. A key that passes is stored encrypted through JCEWorker, and the static
 * flag LICENSE_CHECK_PASSED records success so that later checks return at once.
 */
import java.util.Calendar;

import javax.swing.JOptionPane;

public class CheckLicense 
{

    //this is dbOrchestra Enterprise Paid License Key.

    static String m_enter_key_str = "dbOrchestraEnterprisePaidKeyDataExpressionInc";

    //this is dbOrchestra Enterprise Trial License Key.

    static String m_trial_key_str = "dbOrchestraEnterpriseTrialKeyDataExpressionInc";

    /**
     * The position of a character in this string is the number it encodes for month, day and year
     * in is_key_expired; a character not found here makes the date unreadable.
     */
    static String m_date_key_str = "ABCDEFGHJKLMNPQRTUVWXYabcdefghjktuvwxy";

    /**
     * Name handed to JCEWorker both to read the stored key and to write a newly accepted one.
     */
    static String key_file_name = "dbOrchestraLicenseFile";

    /**
     * Set true by a paid key, an unexpired trial key or the special path; once true,
     * check_license_key_from_file returns true without reading the file.
     */
    static boolean LICENSE_CHECK_PASSED = false;

    //*******************************

    static boolean validate_enter_paid_key(String key_str)
    {

        // Precondition: key_str has at least 12 characters, or substring throws; these 12 are the
        // plain prefix and everything after them must equal the hash.
        String temp_str = key_str.substring(0,12);

        // The date characters: month at index 0, then day and year at indexes 10 and 11.
        String date_str = temp_str.substring(0,1) + temp_str.substring(10);

        // Rebuilds the same 12 characters, so the expected key begins with the caller's own
        // prefix.
        String init_str = temp_str.substring(0,1) + temp_str.substring(1,10) + temp_str.substring(10);

        //for dbOrchestra , the Oracle and MSSQL generated licence is different.

        if ( Javasql.isOracle() )
        {
            // Hash input is prefix characters 1 to 9, the three date characters, the paid secret
            // and a database-kind tag, so a key made for one database kind fails on another.
            temp_str = init_str + MD5.getHashString(temp_str.substring(1,10) + date_str + m_enter_key_str + "ORACLE");
        }
        else 
        if ( Javasql.isMSSQL() )
        {
            temp_str = init_str + MD5.getHashString(temp_str.substring(1,10) + date_str + m_enter_key_str + "MSSQL");
        }
        else 
        if ( Javasql.isMySQL() )
        {
            temp_str = init_str + MD5.getHashString(temp_str.substring(1,10) + date_str + m_enter_key_str + "MYSQL");
        }
        else
        {
            // With no recognized database kind the tag is left off the hash input.
            temp_str = init_str + MD5.getHashString(temp_str.substring(1,10) + date_str + m_enter_key_str);
        }

        // The whole key must match exactly and case-sensitively, so trailing characters after the
        // hash also fail.
        if ( temp_str.equals(key_str) )
        {
            return true;
        }
        else 
        {
            return false; 
        }

    } //end of validate_enter_paid_key

    //*******************************

    static boolean validate_trial_key(String key_str)
    {

        // Same steps as validate_enter_paid_key with the trial secret in place of the paid one, so
        // a paid key does not pass here.
        String temp_str = key_str.substring(0,12);

        String date_str = temp_str.substring(0,1) + temp_str.substring(10);

        String init_str = temp_str.substring(0,1) + temp_str.substring(1,10) + temp_str.substring(10);

        //for dbOrchestra , the Oracle and MSSQL generated licence is different.

        if ( Javasql.isOracle() )
        {
            temp_str = init_str + MD5.getHashString(temp_str.substring(1,10) + date_str + m_trial_key_str + "ORACLE");
        }
        else 
        if ( Javasql.isMSSQL() )
        {
            temp_str = init_str + MD5.getHashString(temp_str.substring(1,10) + date_str + m_trial_key_str + "MSSQL");
        }
        else 
        if ( Javasql.isMySQL() )
        {
            temp_str = init_str + MD5.getHashString(temp_str.substring(1,10) + date_str + m_trial_key_str + "MYSQL");
        }
        else
        {
            temp_str = init_str + MD5.getHashString(temp_str.substring(1,10) + date_str + m_trial_key_str);
        }

        if ( temp_str.equals(key_str) )
        {
            return true;
        }
        else 
        {
            return false; 
        }

    } //end of validate_trial_key

    //*******************************

    static boolean is_key_expired(String key_str)
    {

        boolean expired = false;

        String mon_char = key_str.substring(0,1);

        String day_char = key_str.substring(10,11);

        String year_char = key_str.substring(11,12);

        // Length of the trial window in days, counted from the encoded start date.
        int trial_days = 67;

        int mon = m_date_key_str.indexOf(mon_char);

        int day = m_date_key_str.indexOf(day_char);

        int year = m_date_key_str.indexOf(year_char);

        // An unreadable date makes the method return false, which callers treat as not expired.
        if ( mon == -1 || day == -1 || year == -1 )
        {
            return expired;  //Unrecognized license key.
        }

        Calendar cal = Calendar.getInstance();

        // Calendar months are zero-based, so a month character at index 2 means March, and a year
        // character at index 9 gives 2009. Only year, month and day change, so the start keeps the
        // current time of day from getInstance.
        cal.set(2000+year,mon,day);  //note month is from 0 to 11.

        long start_time = cal.getTimeInMillis();

        // 67*24*60 is 96480 as an int, and multiplying by 60000L makes the sum long: 5,788,800,000
        // ms.
        long end_time = start_time + trial_days * 24 * 60 * 60000L;

        long now_time = System.currentTimeMillis();

        // Expired only once the current time is strictly past the end of the window.
        if ( now_time > end_time )
        {
            expired = true;
        }
        else
        {
            expired = false;
        }

        return expired;

    } //end of is_key_expired

    //****************************************************** 

    static boolean check_license_key_from_file()
    {

        if ( LICENSE_CHECK_PASSED )
        {
            return true;
        }

        boolean license_ok = true;

        //read license key from license file and check it.

        String license_key_str = JCEWorker.decrypt_h2db_connection_file_to_string(key_file_name);

        // A null result means no readable stored key, so the user is asked to enter one.
        if ( license_key_str == null )
        {
            return register_license_key();
        }

        // Both words may appear anywhere in the stored text.
        if ( license_key_str.indexOf("Special") >= 0 && license_key_str.indexOf("license") >= 0 )
        {
            return check_special_trial_license_key();
        }

        // The paid check runs first and needs no date check.
        if ( validate_enter_paid_key(license_key_str))
        {
            //paid key, no expiry check needed.
            LICENSE_CHECK_PASSED = true;
        }
        else 
        if ( validate_trial_key(license_key_str))
        {
            // An expired trial shows a notice and then prompts again; an unexpired trial falls
            // through to the success block below.
            if ( is_key_expired(license_key_str))
            {
                new JDialogInfo("Checking dbOrchestra Product License Key Failed Information Screen","The dbOrchestra Product License Key Has Expired.",JOptionPane.INFORMATION_MESSAGE);

                return register_license_key();
            }
        }
        else 
        {
            //bad license key.
            new JDialogInfo("Checking dbOrchestra Product License Key Failed Information Screen","The dbOrchestra Product License Key Is Invalid.",JOptionPane.INFORMATION_MESSAGE);

            return register_license_key();
        }

        // Reaching here means a paid key or an unexpired trial key was found.
        if ( license_ok )
        {
            LICENSE_CHECK_PASSED = true;

            return true;
        }
        else
        {
            return true;
        }

    }  //end check_license_key_from_file

    //*******************************

    static boolean register_license_key()
    {

        String key_str = "";

        Input_Dialog dialog = new Input_Dialog(" Register dbOrchestra Product License Key. ",null,"Enter dbOrchestra License Key:");

        dialog.showDialog();

        // Any button other than index 0 counts as cancel and returns false without saving.
        if ( dialog.buttonHit != 0 )
        {
            return false;
        }

        key_str = dialog.getText();

        // the validators read the first 12 characters; a shorter key is refused here
        if ( key_str == null || key_str.length() < 12 )
        {
            return false;
        }

        if ( validate_enter_paid_key(key_str))
        {
            // The key is written to the file only after it validates, so the file holds only keys
            // that passed here.
            JCEWorker.encrypt_h2db_license_file(key_file_name,key_str);

            LICENSE_CHECK_PASSED = true;

            return true;
        }
        else 
        if ( validate_trial_key(key_str))
        {
            if ( is_key_expired(key_str))
            {
                new JDialogInfo("Checking dbOrchestra Product License Key Failed Information Screen","The dbOrchestra Product License Key Has Expired.", JOptionPane.INFORMATION_MESSAGE);

                // Re-prompts recursively; this repeats until the user cancels or enters a key that
                // is not an expired trial.
                return register_license_key();
            }
            else 
            {
                //successfully importing keys.
                JCEWorker.encrypt_h2db_license_file(key_file_name,key_str);

                LICENSE_CHECK_PASSED = true;

                return true;
            }
        }
        else 
        {
            //bad license key.
            return false;
        }

    }  //end of register_license_key


    //*******************************

    static boolean check_special_trial_license_key()
    {
        // Marks the check passed with no key validation.
        LICENSE_CHECK_PASSED = true;

        return true;
    }

} // end of  CheckLicense
