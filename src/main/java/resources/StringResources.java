/*
 * Mirrors string resource ids from R.string as public static fields, each with the same name as
 * the resource it copies. Each value is read once when the class initializes. Because the fields
 * are not final, Java does not inline them into callers as constants, and any assignment elsewhere
 * changes the id for all readers. The values are plain ints, and text is obtained only by
 * resolving them through Android Resources, for example with getString.
 */
package resources;

public abstract class StringResources {
   /**
    * Each field name matches its R.string source exactly, so a search for either name finds the
    * other; keep that when adding entries.
    */
   public static int accept = R.string.accept;
   public static int account_name = R.string.account_name;
   public static int add = R.string.add;
   public static int add_new_wallet = R.string.add_new_wallet;
   public static int add_wallet_to_complete_profile = R.string.add_wallet_to_complete_profile;
   /**
    * Address ids come in two spellings, line_1/line_2 and one/two, each with its own enter_
    * counterpart further down; they are separate resources, so editing one set leaves the other
    * unchanged.
    */
   public static int address = R.string.address;
   public static int address_line_1 = R.string.address_line_1;
   public static int address_line_2 = R.string.address_line_2;
   public static int address_one = R.string.address_one;
   public static int address_two = R.string.address_two;
   public static int agreement_form = R.string.agreement_form;
   public static int app_name = R.string.app_name;
   /**
    * The three app_updater ids reference R.string directly, so renaming one in the resources also
    * requires renaming its initializer here.
    */
   public static int app_updater_description = R.string.app_updater_description;
   public static int app_updater_header_label = R.string.app_updater_header_label;
   public static int app_updater_title = R.string.app_updater_title;
   public static int apply_filters = R.string.apply_filters;
   public static int back_home = R.string.back_home;
   /**
    * Pairs with enter_ralnerel_account_number below, following the label and enter_ prompt pattern
    * used across this class.
    */
   public static int ralnerel_account_number = R.string.ralnerel_account_number;
   /**
    * The biometric ids split into login and signup variants: biometric_desc and biometric_sub have
    * signup counterparts, while biometric_login and biometric_negative do not.
    */
   public static int biometric_desc = R.string.biometric_desc;
   public static int biometric_login = R.string.biometric_login;
   public static int biometric_negative = R.string.biometric_negative;
   public static int biometric_signup_desc = R.string.biometric_signup_desc;
   public static int biometric_signup_sub = R.string.biometric_signup_sub;
   public static int biometric_sub = R.string.biometric_sub;
   public static int business_certificate = R.string.business_certificate;
   /**
    * Each capture_ id has a matching _description id, giving three title and description pairs.
    */
   public static int capture_anonymized_personal_data = R.string.capture_anonymized_personal_data;
   public static int capture_anonymized_personal_data_description = R.string.capture_anonymized_personal_data_description;
   public static int capture_crash_report = R.string.capture_crash_report;
   public static int capture_crash_report_description = R.string.capture_crash_report_description;
   public static int capture_performance_data = R.string.capture_performance_data;
   public static int capture_performance_data_description = R.string.capture_performance_data_description;
   /**
    * Password ids span change, confirm, create, new, old, reset and temporary forms; each is its
    * own resource, so a wording change must be applied to every variant that should show it.
    */
   public static int change_password = R.string.change_password;
   public static int change_password_error = R.string.change_password_error;
   public static int changing_password = R.string.changing_password;
   public static int city = R.string.city;
   public static int close = R.string.close;
   public static int company_registration = R.string.company_registration;
   public static int company_registration_date = R.string.company_registration_date;
   public static int complete_profile = R.string.complete_profile;
   public static int complete_profile_desc = R.string.complete_profile_desc;
   public static int complete_profile_title = R.string.complete_profile_title;
   public static int complete_registration = R.string.complete_registration;
   public static int confirm_password = R.string.confirm_password;
   public static int confirm_topup = R.string.confirm_topup;
   public static int contact_us = R.string.contact_us;
   public static int continue_text = R.string.continue_text;
   public static int country = R.string.country;
   public static int create = R.string.create;
   public static int create_account = R.string.create_account;
   public static int create_password = R.string.create_password;
   public static int currency_code = R.string.currency_code;
   public static int currency_value = R.string.currency_value;
   public static int dashboard = R.string.dashboard;
   public static int date_range = R.string.date_range;
   public static int description = R.string.description;
   public static int dialing_code = R.string.dialing_code;
   /**
    * document_upload, documents_required and require_documents are three distinct ids despite
    * similar names.
    */
   public static int document_upload = R.string.document_upload;
   public static int documents_required = R.string.documents_required;
   public static int dont_have_account = R.string.dont_have_account;
   public static int download_agreement_form = R.string.download_agreement_form;
   public static int email = R.string.email;
   public static int empty_string = R.string.empty_string;
   /**
    * Prompt ids whose stems mostly match a label field elsewhere in this class, for example city
    * and enter_city, or postal_code and enter_postal_code.
    */
   public static int enter_account_name = R.string.enter_account_name;
   public static int enter_address = R.string.enter_address;
   public static int enter_address_line_1 = R.string.enter_address_line_1;
   public static int enter_address_line_2 = R.string.enter_address_line_2;
   public static int enter_address_one = R.string.enter_address_one;
   public static int enter_address_two = R.string.enter_address_two;
   public static int enter_ralnerel_account_number = R.string.enter_ralnerel_account_number;
   public static int enter_city = R.string.enter_city;
   public static int enter_company_registration = R.string.enter_company_registration;
   public static int enter_confirm_password = R.string.enter_confirm_password;
   public static int enter_country = R.string.enter_country;
   public static int enter_email = R.string.enter_email;
   public static int enter_first_name = R.string.enter_first_name;
   public static int enter_last_name = R.string.enter_last_name;
   public static int enter_new_password = R.string.enter_new_password;
   public static int enter_old_password = R.string.enter_old_password;
   public static int enter_password = R.string.enter_password;
   public static int enter_phone_title = R.string.enter_phone_title;
   public static int enter_postal_code = R.string.enter_postal_code;
   public static int enter_tax_number = R.string.enter_tax_number;
   public static int enter_temporary_password = R.string.enter_temporary_password;
   /**
    * The enter_topup description and reference prompts have no topup_ label of their own; the
    * nearest label fields are description and reference.
    */
   public static int enter_topup_amount = R.string.enter_topup_amount;
   public static int enter_topup_description = R.string.enter_topup_description;
   public static int enter_topup_reference = R.string.enter_topup_reference;
   public static int enter_trading_name = R.string.enter_trading_name;
   public static int enter_wallet_number = R.string.enter_wallet_number;
   public static int error = R.string.error;
   public static int existing_merchant = R.string.existing_merchant;
   public static int failed = R.string.failed;
   /**
    * Progress-style ids such as fetching_transactions, logging_in, registering and sending_otp are
    * separate resources, not built from the action ids they resemble.
    */
   public static int fetching_transactions = R.string.fetching_transactions;
   public static int first_name = R.string.first_name;
   public static int first_time_login = R.string.first_time_login;
   public static int forgot_password = R.string.forgot_password;
   public static int ghana_card = R.string.ghana_card;
   public static int history = R.string.history;
   public static int home = R.string.home;
   public static int last_name = R.string.last_name;
   public static int loading_documents = R.string.loading_documents;
   public static int logging_in = R.string.logging_in;
   public static int login = R.string.login;
   public static int login_error = R.string.login_error;
   public static int logout = R.string.logout;
   public static int menu = R.string.menu;
   public static int merchant = R.string.merchant;
   /**
    * merchant_base_url is a string resource like the rest, so readers get only its id here and
    * must resolve it before use.
    */
   public static int merchant_base_url = R.string.merchant_base_url;
   public static int merchant_portal = R.string.merchant_portal;
   public static int merchant_title = R.string.merchant_title;
   public static int new_password = R.string.new_password;
   public static int next = R.string.next;
   public static int no_thanks = R.string.no_thanks;
   /**
    * no_transactions and no_wallet are independent ids, not derived from transaction_history or
    * wallet_number.
    */
   public static int no_transactions = R.string.no_transactions;
   public static int no_wallet = R.string.no_wallet;
   public static int not_now = R.string.not_now;
   public static int okay = R.string.okay;
   public static int old_password = R.string.old_password;
   public static int otp = R.string.otp;
   public static int password = R.string.password;
   public static int postal_code = R.string.postal_code;
   public static int proceed = R.string.proceed;
   public static int profile = R.string.profile;
   public static int profile_complete = R.string.profile_complete;
   public static int profile_complete_desc = R.string.profile_complete_desc;
   public static int reference = R.string.reference;
   public static int register = R.string.register;
   public static int register_error = R.string.register_error;
   public static int registering = R.string.registering;
   public static int registration_incomplete = R.string.registration_incomplete;
   public static int remember_me = R.string.remember_me;
   public static int remove_filters = R.string.remove_filters;
   /**
    * request_temporary_pin, send_temporary_pin and send_temporary_password are three separate ids,
    * so pin and password wording can differ.
    */
   public static int request_temporary_pin = R.string.request_temporary_pin;
   public static int requesting_password = R.string.requesting_password;
   public static int require_documents = R.string.require_documents;
   public static int reset_old_password = R.string.reset_old_password;
   public static int reset_password_error = R.string.reset_password_error;
   public static int save = R.string.save;
   public static int send_otp = R.string.send_otp;
   public static int send_temporary_password = R.string.send_temporary_password;
   public static int send_temporary_pin = R.string.send_temporary_pin;
   public static int sending_otp = R.string.sending_otp;
   public static int services = R.string.services;
   public static int store_front_image = R.string.store_front_image;
   public static int success = R.string.success;
   public static int tax_number = R.string.tax_number;
   public static int temporary_password = R.string.temporary_password;
   public static int thank_you_for_registering = R.string.thank_you_for_registering;
   /**
    * topup, topup_account and topup_amount share a prefix with confirm_topup and the enter_topup
    * ids but are separate entries.
    */
   public static int topup = R.string.topup;
   public static int topup_account = R.string.topup_account;
   public static int topup_amount = R.string.topup_amount;
   public static int trading_name = R.string.trading_name;
   public static int transaction_history = R.string.transaction_history;
   /**
    * Upload ids cover the action, its later and now choices, the required-documents prompt and two
    * status texts.
    */
   public static int upload = R.string.upload;
   public static int upload_later = R.string.upload_later;
   public static int upload_now = R.string.upload_now;
   public static int upload_required_documents = R.string.upload_required_documents;
   public static int uploaded_and_verified = R.string.uploaded_and_verified;
   public static int uploaded_waiting_verification = R.string.uploaded_waiting_verification;
   /**
    * Pairs with verification_progress_desc below as a title and its description.
    */
   public static int verification_in_progress = R.string.verification_in_progress;
   public static int verification_progress_desc = R.string.verification_progress_desc;
   public static int view = R.string.view;
   public static int wallet_number = R.string.wallet_number;
   public static int welcome = R.string.welcome;
   /**
    * Each field is initialized on its own, so new ids can be added at any position without
    * affecting the others.
    */
   public static int withdrawal = R.string.withdrawal;
}
