/*
 * STAND-IN (stubs/): part of the in-memory replacement for the merchant backend, which cannot be had.
 * It exists only for runs and tests on this machine. This file holds the backend's state and rules:
 * accounts and passwords, OTPs and temporary passwords (only "sent" by writing them to the log,
 * like an SMS), sessions, merchants, wallets, top-ups with their fees, the transaction reports, and
 * documents with their review. Nothing is kept on disk; the lookups come from the JSON files in
 * stubs/data. Field names in and out follow the app's request and response models.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.regex.Pattern;

final class BackendState {

    /** An error answered in the app's ErrorResponse shape (see MerchantBackend.errorBody). */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final long code;
        final String type;
        final String metadata;
        final Map<String, List<String>> errors;

        ApiError(int status, long code, String type, String message) {
            this(status, code, type, message, message, null);
        }

        ApiError(int status, long code, String type, String message, String metadata, Map<String, List<String>> errors) {
            super(message);
            this.status = status;
            this.code = code;
            this.type = type;
            this.metadata = metadata;
            this.errors = errors;
        }
    }

    // Error codes. 103 and 104 are the ones the app checks by number.
    static final long VALIDATION = 100, UNAUTHORIZED = 101, NOT_FOUND = 102, PASSWORD_CHANGE_REQUIRED = 103,
            INVALID_CREDENTIALS = 104, INVALID_OTP = 105, CONFLICT = 106, INSUFFICIENT_FUNDS = 107,
            WALLET_NOT_VERIFIED = 108, FORBIDDEN = 109, INVALID_REFRESH_TOKEN = 110;

    /** Document types the upload screen asks for, and the name each has in documentsUploaded. */
    static final Map<String, String> DOCUMENTS = new LinkedHashMap<>();
    static {
        DOCUMENTS.put("GhanaCardId", "GhanaCardId");
        DOCUMENTS.put("BusinessCertificate", "BusinessCertificate");
        DOCUMENTS.put("AgreementForm", "MerchantAgreement");
        DOCUMENTS.put("StoreFrontImage", "StorefrontImage");
    }

    // Tariff of a top-up, in percent of the amount: commission earned by the merchant, E-Levy on the
    // part above GHS 100, and the user fee (capped). Fees are paid from the wallet on top of the amount.
    static final double COMMISSION_PERCENT = 1.5, ELEVY_PERCENT = 1.0, USER_FEE_PERCENT = 0.5;
    static final long ELEVY_FREE_CENTS = 10_000, USER_FEE_CAP_CENTS = 1_000;
    static final long OTP_SECONDS = 300, TEMP_PASSWORD_SECONDS = 1800, REFRESH_SECONDS = 30L * 24 * 3600;
    static final String COUNTRY = "GHA", TIME_ZONE = "Africa/Accra", CATEGORY = "Topup", NAME = "Account Topup";
    private static final Pattern MSISDN = Pattern.compile("233\\d{9}");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX").withZone(ZoneOffset.UTC);

    static final class Account {
        String id, mobile, email, firstName, lastName, salt, passwordHash, tempPassword;
        long tempExpiresAt, balanceCents;
        Merchant merchant;
        final List<Wallet> wallets = new ArrayList<>();
        final List<Txn> txns = new ArrayList<>();
    }

    static final class Merchant {
        String reference, tradingName, taxNumber, regNumber, regDate, currency;
        Map<String, Object> primaryAddress;
        boolean emailVerified;
        long reviewDueAt, commissionCents;
        final Map<String, Doc> docs = new LinkedHashMap<>();
    }

    static final class Doc {
        String type, fileName, contentType;
        byte[] data;
        long uploadedAt;
        boolean verified;
    }

    static final class Wallet {
        String reference, accountName, currency, operator, msisdn;
        boolean settlement, verified;
        long balanceCents;
    }

    static final class Txn {
        String reference, currency, operator, status, description, destination, source;
        long amount, commission, elevy, userFee, completedAtSecond;
        boolean success;
    }

    private static final class Otp {
        String code;
        long expiresAt;
        int attempts;
    }

    private static final class Refresh {
        String accountId;
        long issuedAt, expiresAt;
    }

    final List<JsonObject> currencies, operators, addresses;
    private final Map<String, Account> byMobile = new HashMap<>(), byId = new HashMap<>();
    private final Map<String, Otp> otps = new HashMap<>();
    private final Map<String, Refresh> refreshTokens = new HashMap<>();
    private final Set<String> revokedJti = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private final Tokens tokens = new Tokens(random);
    private final Consumer<String> log;
    volatile int accessTokenSeconds;
    volatile int reviewSeconds;
    volatile long walletOpeningCents;

    BackendState(JsonArray currencies, JsonArray operators, JsonArray addresses, JsonArray accounts, Consumer<String> log) {
        this.currencies = objects(currencies);
        this.operators = objects(operators);
        this.addresses = objects(addresses);
        this.log = log;
        this.accessTokenSeconds = Integer.getInteger("stubs.backend.accessTokenSeconds", 1200);
        this.reviewSeconds = Integer.getInteger("stubs.backend.reviewSeconds", 30);
        this.walletOpeningCents = Long.getLong("stubs.backend.walletOpeningCents", 1_000_000L);
        // Platform accounts that exist before the app: top-up destinations, and holders who set a
        // password through first-time login (OTP and partial registration) or a temporary password.
        for (JsonObject a : objects(accounts)) {
            Account acc = newAccount(msisdn(str(a, "mobileNumber")), str(a, "emailAddress"));
            acc.firstName = str(a, "firstName");
            acc.lastName = str(a, "lastName");
        }
    }

    // ---------------------------------------------------------------- auth

    synchronized Map<String, Object> otp(JsonObject body) {
        String mobile = requireMsisdn(str(body, "phoneNumber", "mobileNumber", "msisdn"), "phoneNumber");
        issueOtp(mobile, "verification");
        return message("OTP sent to +" + mobile);
    }

    synchronized Map<String, Object> partialRegister(JsonObject body) {
        String mobile = requireMsisdn(str(body, "phoneNumber", "mobileNumber"), "phoneNumber");
        String email = str(body, "email", "emailAddress"), password = str(body, "password");
        Map<String, List<String>> errors = new LinkedHashMap<>();
        if (email == null || !EMAIL.matcher(email).matches()) errors.put("email", List.of("Enter a valid email address"));
        String pwProblem = passwordProblem(password);
        if (pwProblem != null) errors.put("password", List.of(pwProblem));
        if (!errors.isEmpty()) throw validation(errors);
        // An account held before the app, without a password, registers the same way (the app's
        // first-time login): the OTP proves the number and the password is set on that account.
        Account existing = byMobile.get(mobile);
        if (existing != null && existing.passwordHash != null) throw new ApiError(409, CONFLICT, "AccountExists", "An account already exists for +" + mobile);
        if (emailTaken(email, existing)) throw new ApiError(409, CONFLICT, "EmailExists", "The email address " + email + " is already registered");
        checkOtp(mobile, str(body, "otp"));
        Account acc = existing != null ? existing : newAccount(mobile, email);
        acc.email = email;
        setPassword(acc, password);
        log.accept((existing != null ? "PASSWORD set for +" : "ACCOUNT created for +") + mobile + " (" + email + ")");
        return session(acc);
    }

    synchronized Map<String, Object> login(String username, String password) {
        Account acc = byMobile.get(msisdn(username));
        if (acc == null || password == null) throw badCredentials();
        long now = System.currentTimeMillis();
        if (acc.tempPassword != null && now < acc.tempExpiresAt && acc.tempPassword.equals(password)) {
            // The app builds a session from metadata and goes on to /auth/password/change.
            String token = accessToken(acc, "password_change");
            throw new ApiError(403, PASSWORD_CHANGE_REQUIRED, "PasswordChangeRequired",
                    "The temporary password must be changed", token, null);
        }
        if (acc.passwordHash == null || !acc.passwordHash.equals(hash(acc.salt, password))) throw badCredentials();
        return session(acc);
    }

    synchronized Map<String, Object> refresh(String refreshToken) {
        Refresh r = refreshToken == null ? null : refreshTokens.get(refreshToken);
        if (r == null || r.expiresAt <= System.currentTimeMillis() || !byId.containsKey(r.accountId)) {
            if (r != null) refreshTokens.remove(refreshToken);
            throw new ApiError(401, INVALID_REFRESH_TOKEN, "InvalidRefreshToken", "The refresh token is not valid");
        }
        // The same refresh token stays valid (the app keeps it encrypted for biometric login).
        return authResponse(accessToken(byId.get(r.accountId), "full"), refreshToken);
    }

    /** Ends the access session of the token presented; the refresh token stays, as a device credential. */
    synchronized Map<String, Object> logout(JsonObject claims) {
        revokedJti.add(claims.get("jti").getAsString());
        return message("Logged out");
    }

    synchronized Map<String, Object> passwordReset(JsonObject body) {
        String mobile = requireMsisdn(str(body, "username", "mobileNumber", "phoneNumber"), "username");
        Account acc = byMobile.get(mobile);
        if (acc == null) throw new ApiError(404, NOT_FOUND, "AccountNotFound", "No account found for +" + mobile);
        acc.tempPassword = String.format("%06d", random.nextInt(1_000_000));
        acc.tempExpiresAt = System.currentTimeMillis() + TEMP_PASSWORD_SECONDS * 1000;
        log.accept("SMS to " + mobile + ": your temporary password is " + acc.tempPassword);
        return message("Temporary password sent to +" + mobile);
    }

    synchronized Map<String, Object> passwordChange(Account acc, JsonObject claims, JsonObject body) {
        String oldPassword = str(body, "oldPassword"), newPassword = str(body, "newPassword");
        boolean oldIsTemp = acc.tempPassword != null && System.currentTimeMillis() < acc.tempExpiresAt
                && acc.tempPassword.equals(oldPassword);
        boolean oldIsCurrent = acc.passwordHash != null && oldPassword != null && acc.passwordHash.equals(hash(acc.salt, oldPassword));
        if (!oldIsTemp && !oldIsCurrent) throw new ApiError(400, INVALID_CREDENTIALS, "InvalidCredentials", "The old password is not correct");
        String problem = passwordProblem(newPassword);
        if (problem == null && newPassword.equals(oldPassword)) problem = "The new password must differ from the old one";
        if (problem != null) throw validation(Map.of("password", List.of(problem)));
        setPassword(acc, newPassword);
        acc.tempPassword = null;
        refreshTokens.values().removeIf(r -> r.accountId.equals(acc.id));
        revokedJti.add(claims.get("jti").getAsString());
        log.accept("PASSWORD changed for +" + acc.mobile);
        return session(acc);
    }

    /** The account behind a Bearer token, or a 401. Restricted (103) tokens only reach the routes that allow them. */
    synchronized Account authenticate(JsonObject claims, boolean allowRestricted) {
        Account acc = claims == null ? null : byId.get(claims.get("sub").getAsString());
        if (acc == null || revokedJti.contains(claims.get("jti").getAsString()))
            throw new ApiError(401, UNAUTHORIZED, "Unauthorized", "A valid access token is required");
        if (!allowRestricted && !"full".equals(str(claims, "scope")))
            throw new ApiError(403, FORBIDDEN, "PasswordChangeRequired", "Change the temporary password first");
        return acc;
    }

    JsonObject verify(String token) {
        return tokens.verify(token);
    }

    // ---------------------------------------------------------------- merchant

    synchronized Map<String, Object> fullRegister(Account acc, JsonObject body) {
        if (acc.merchant != null) throw new ApiError(409, CONFLICT, "MerchantExists", "Merchant " + acc.merchant.reference + " is already registered");
        Map<String, List<String>> errors = new LinkedHashMap<>();
        String[][] required = {{"firstName", "First name"}, {"lastName", "Last name"}, {"tradingName", "Trading name"},
                {"taxNumber", "Tax number"}, {"companyRegistrationNumber", "Company registration number"}, {"currency", "Currency"}};
        for (String[] f : required)
            if (blank(str(body, f[0]))) errors.put(f[0], List.of(f[1] + " cannot be empty"));
        String currency = str(body, "currency");
        if (currency != null && find(currencies, "code", currency) == null) errors.put("currency", List.of("Unknown currency " + currency));
        String email = str(body, "email", "emailAddress");
        if (email != null && !EMAIL.matcher(email).matches()) errors.put("email", List.of("Enter a valid email address"));
        else if (email != null && emailTaken(email, acc)) errors.put("email", List.of("The email address is already registered"));
        String regDate = str(body, "companyRegistrationDate");
        Instant registered = regDate == null ? null : instant(regDate);
        if (registered == null || registered.isAfter(Instant.now())) errors.put("companyRegistrationDate", List.of("Enter a valid registration date"));
        Map<String, Object> address = primaryAddress(body.get("address"), str(body, "digitalAddress"));
        if (address == null) errors.put("address", List.of("Please provide a valid address"));
        if (!errors.isEmpty()) throw validation(errors);

        Merchant m = new Merchant();
        m.reference = unique("MR", 8, ref -> byId.values().stream().anyMatch(a -> a.merchant != null && a.merchant.reference.equals(ref)));
        m.tradingName = str(body, "tradingName");
        m.taxNumber = str(body, "taxNumber");
        m.regNumber = str(body, "companyRegistrationNumber");
        m.regDate = regDate;
        m.currency = currency;
        m.primaryAddress = address;
        acc.firstName = str(body, "firstName");
        acc.lastName = str(body, "lastName");
        if (email != null) acc.email = email;
        acc.merchant = m;
        log.accept("MERCHANT " + m.reference + " registered for +" + acc.mobile + " (" + m.tradingName + ")");
        // A new access token, now carrying merchant_reference; the refresh token is a fresh one too.
        return session(acc);
    }

    synchronized List<Object> merchants(Account acc) {
        Merchant m = acc.merchant;
        if (m == null) return List.of();
        settleReview(m);
        boolean verified = merchantVerified(m);
        List<String> uploaded = new ArrayList<>();
        for (Doc d : m.docs.values()) uploaded.add(DOCUMENTS.get(d.type));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("countryIsoCode", COUNTRY);
        out.put("currency", m.currency);
        out.put("emailAddress", acc.email);
        out.put("mobileNumber", acc.mobile);
        out.put("isActive", verified);
        out.put("isEmailVerified", m.emailVerified);
        out.put("isRegistrationComplete", true);
        out.put("kybStatusSummary", verified ? "Verified" : allDocsUploaded(m) ? "Pending" : "DocumentsRequired");
        out.put("name", (acc.firstName + " " + acc.lastName).trim());
        out.put("primaryAddress", m.primaryAddress);
        out.put("reference", m.reference);
        out.put("documentsUploaded", uploaded);
        out.put("tradingName", m.tradingName);
        out.put("commissionEarnedInCents", m.commissionCents);
        return List.of(out);
    }

    /** A digital address from addresses.json, in the shape of the app's register.full.Address. */
    Map<String, Object> address(String digitalCode) {
        String key = digitalCode == null ? "" : digitalCode.toUpperCase(Locale.ROOT).replaceAll("[^A-Z0-9]", "");
        for (JsonObject a : addresses) {
            String code = str(a, "digitalCode");
            if (!key.isEmpty() && code.toUpperCase(Locale.ROOT).replaceAll("[^A-Z0-9]", "").equals(key)) {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("addressLine1", str(a, "addressLine1"));
                out.put("addressLine2", str(a, "addressLine2"));
                out.put("city", str(a, "city"));
                out.put("country", COUNTRY);
                out.put("formatted", code + ", " + str(a, "addressLine1") + ", " + str(a, "addressLine2") + ", " + str(a, "city"));
                out.put("location", location(a.get("latitude").getAsDouble(), a.get("longitude").getAsDouble()));
                out.put("postalCode", str(a, "postalCode"));
                out.put("reference", code);
                return out;
            }
        }
        throw new ApiError(404, NOT_FOUND, "AddressNotFound", "No address found for digital code " + digitalCode);
    }

    synchronized Map<String, Object> userDetails(JsonObject body) {
        String mobile = requireMsisdn(str(body, "username", "mobileNumber"), "username");
        String country = str(body, "countryCode");
        if (country != null && !COUNTRY.equalsIgnoreCase(country)) throw new ApiError(400, VALIDATION, "UnsupportedCountry", "Accounts are only held in " + COUNTRY);
        Account acc = byMobile.get(mobile);
        if (acc == null) throw new ApiError(404, NOT_FOUND, "AccountNotFound", "No account found for +" + mobile);
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("firstName", acc.firstName);
        details.put("lastName", acc.lastName);
        details.put("mobileNumber", acc.mobile);
        details.put("accountNumber", acc.mobile);
        details.put("countryCode", COUNTRY);
        return Map.of("accountDetails", details);
    }

    // ---------------------------------------------------------------- wallets

    synchronized List<Object> wallets(Account acc) {
        List<Object> out = new ArrayList<>();
        for (Wallet w : acc.wallets) out.add(walletJson(w));
        return out;
    }

    synchronized Map<String, Object> addWallet(Account acc, JsonObject body) {
        String mobile = requireMsisdn(str(body, "msisdn", "mobileNumber", "phoneNumber"), "msisdn");
        String name = str(body, "accountName", "name"), currency = str(body, "currency"), op = str(body, "mobileWalletOperator");
        Map<String, List<String>> errors = new LinkedHashMap<>();
        if (blank(name)) errors.put("accountName", List.of("Account name cannot be empty"));
        if (currency == null || find(currencies, "code", currency) == null) errors.put("currency", List.of("Unknown currency " + currency));
        JsonObject operator = op == null ? null : find(operators, "operatorCode", op);
        if (operator == null && op != null) operator = find(operators, "operatorName", op);
        if (operator == null) errors.put("mobileWalletOperator", List.of("Unknown mobile wallet operator " + op));
        if (!errors.isEmpty()) throw validation(errors);
        for (Wallet w : acc.wallets)
            if (w.msisdn.equals(mobile)) throw new ApiError(409, CONFLICT, "WalletExists", "+" + mobile + " is already one of your wallets");
        Wallet w = new Wallet();
        w.reference = unique("WL", 8, ref -> byId.values().stream().anyMatch(a -> a.wallets.stream().anyMatch(x -> x.reference.equals(ref))));
        w.accountName = name.trim();
        w.currency = currency;
        w.operator = str(operator, "operatorCode");
        w.msisdn = mobile;
        w.settlement = Boolean.TRUE.equals(bool(body, "isSettlement", "isDefault")) || acc.wallets.isEmpty();
        if (w.settlement) for (Wallet other : acc.wallets) other.settlement = false;
        w.balanceCents = walletOpeningCents;
        acc.wallets.add(w);
        log.accept("WALLET " + w.reference + " added for +" + acc.mobile + ": +" + mobile + " (" + w.operator + "), unverified");
        issueOtp(mobile, "wallet verification");
        return walletJson(w);
    }

    synchronized Map<String, Object> verifyWallet(Account acc, JsonObject body) {
        Wallet w = wallet(acc, str(body, "walletReference"));
        checkOtp(w.msisdn, str(body, "otp", "walletOTP", "walletOtp"));
        w.verified = true;
        log.accept("WALLET " + w.reference + " verified");
        return message("Wallet +" + w.msisdn + " verified");
    }

    synchronized Map<String, Object> deleteWallet(Account acc, String reference) {
        Wallet w = wallet(acc, reference);
        acc.wallets.remove(w);
        if (w.settlement && !acc.wallets.isEmpty()) acc.wallets.get(0).settlement = true;
        log.accept("WALLET " + w.reference + " deleted");
        return message("Successfully deleted wallet with reference: " + w.reference);
    }

    // ---------------------------------------------------------------- top-up and reports

    synchronized Map<String, Object> topup(Account acc, JsonObject body) {
        if (acc.merchant == null) throw new ApiError(403, FORBIDDEN, "RegistrationIncomplete", "Complete the full registration before topping up");
        Long amount = number(body, "topUpAmountInCents", "amount", "amountInCents");
        if (amount == null || amount <= 0) throw validation(Map.of("topUpAmountInCents", List.of("Amount should be greater than 0")));
        String destMobile = requireMsisdn(str(body, "walletDestinationAccount", "targetAccount"), "walletDestinationAccount");
        Account dest = byMobile.get(destMobile);
        if (dest == null) throw new ApiError(404, NOT_FOUND, "AccountNotFound", "No account found for +" + destMobile);
        String source = msisdn(str(body, "mobileWalletSource", "sourceWallet"));
        Wallet w = null;
        for (Wallet x : acc.wallets) if (x.msisdn.equals(source)) w = x;
        if (w == null) throw new ApiError(404, NOT_FOUND, "WalletNotFound", "The source wallet is not one of your wallets");
        if (!w.verified) throw new ApiError(422, WALLET_NOT_VERIFIED, "WalletNotVerified", "Verify wallet +" + w.msisdn + " before using it");
        String currency = str(body, "currency");
        if (!blank(currency) && !currency.equalsIgnoreCase(w.currency))
            throw validation(Map.of("currency", List.of("The wallet holds " + w.currency + ", not " + currency)));

        Txn t = new Txn();
        t.reference = unique("TP", 10, ref -> false);
        t.currency = w.currency;
        t.operator = w.operator;
        t.amount = amount;
        t.commission = Math.round(amount * COMMISSION_PERCENT / 100);
        t.elevy = Math.round(Math.max(0, amount - ELEVY_FREE_CENTS) * ELEVY_PERCENT / 100);
        t.userFee = Math.min(USER_FEE_CAP_CENTS, Math.round(amount * USER_FEE_PERCENT / 100));
        t.description = blank(str(body, "description")) ? "Topup" : str(body, "description");
        t.destination = dest.mobile;
        t.source = w.msisdn;
        // Whole seconds: top-ups made in the same second share their completion time.
        t.completedAtSecond = System.currentTimeMillis() / 1000;
        long debit = t.amount + t.elevy + t.userFee;
        t.success = w.balanceCents >= debit;
        t.status = t.success ? "Success" : "Failed";
        acc.txns.add(t);
        if (!t.success) {
            log.accept("TOPUP " + t.reference + " failed: wallet +" + w.msisdn + " holds " + cents(w.balanceCents) + ", needs " + cents(debit));
            throw new ApiError(422, INSUFFICIENT_FUNDS, "InsufficientFunds", "Insufficient funds in wallet +" + w.msisdn);
        }
        w.balanceCents -= debit;
        dest.balanceCents += t.amount;
        acc.merchant.commissionCents += t.commission;
        log.accept("TOPUP " + t.reference + ": " + t.currency + " " + cents(t.amount) + " from wallet +" + w.msisdn
                + " (now " + cents(w.balanceCents) + ") to account +" + dest.mobile + " (now " + cents(dest.balanceCents)
                + "), commission " + cents(t.commission) + ", e-levy " + cents(t.elevy) + ", user fee " + cents(t.userFee));
        return message("Topup of " + t.currency + " " + cents(t.amount) + " to +" + dest.mobile + " successful. Reference: " + t.reference);
    }

    synchronized List<Object> transactions(Account acc, int size) {
        List<Txn> all = newestFirst(acc.txns);
        List<Object> out = new ArrayList<>();
        for (Txn t : all.subList(0, Math.min(Math.max(size, 0), all.size()))) out.add(txnJson(t));
        return out;
    }

    synchronized List<Object> history(Account acc, JsonObject body) {
        String currency = str(body, "currency"), type = str(body, "transactionType");
        Instant from = instant(str(body, "dateFrom", "dateFilterStartRange"));
        String toText = str(body, "dateTo", "dateFilterEndRange");
        Instant to = instant(toText);
        if (to != null && to.equals(LocalDate.ofInstant(to, ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toInstant()))
            to = to.plusSeconds(24 * 3600); // a date alone takes in that whole day
        Boolean all = bool(body, "isAllTransactions", "transactionTypeFilterAll"), success = bool(body, "isSuccess");
        Long min = number(body, "minAmount", "valueFilterStartRange"), max = number(body, "maxAmount", "valueFilterEndRange");
        Map<String, List<Txn>> days = new TreeMap<>(Comparator.reverseOrder());
        for (Txn t : newestFirst(acc.txns)) {
            Instant at = Instant.ofEpochSecond(t.completedAtSecond);
            if (!blank(currency) && !currency.equalsIgnoreCase(t.currency)) continue;
            if (from != null && at.isBefore(from)) continue;
            if (to != null && !at.isBefore(to)) continue;
            if (!Boolean.TRUE.equals(all) && success != null && t.success != success) continue;
            if (min != null && t.amount < min) continue;
            if (max != null && t.amount > max) continue;
            if (!blank(type) && !type.equalsIgnoreCase(CATEGORY) && !type.equalsIgnoreCase(NAME)) continue;
            days.computeIfAbsent(LocalDate.ofInstant(at, ZoneOffset.UTC) + "|" + t.currency, k -> new ArrayList<>()).add(t);
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, List<Txn>> day : days.entrySet()) {
            long sales = 0, commission = 0, elevy = 0, user = 0;
            List<Object> items = new ArrayList<>();
            for (Txn t : day.getValue()) {
                items.add(txnJson(t));
                if (!t.success) continue;
                sales += t.amount;
                commission += t.commission;
                elevy += t.elevy;
                user += t.userFee;
            }
            String[] key = day.getKey().split("\\|");
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("currency", key[1]);
            g.put("date", key[0] + "T00:00:00Z");
            g.put("totalCommissionFeesInCents", commission);
            g.put("totalELevyFeesInCents", elevy);
            g.put("totalSalesInCents", sales);
            g.put("totalServiceFeesInCents", elevy + user); // every fee charged on top of the amounts
            g.put("totalUserFeesInCents", user);
            g.put("transactionCount", (long) items.size());
            g.put("recentSales", items);
            out.add(g);
        }
        return out;
    }

    // ---------------------------------------------------------------- documents

    synchronized List<Object> documentStatus(Account acc, List<String> requested) {
        List<String> types = new ArrayList<>();
        for (String t : requested == null || requested.isEmpty() ? DOCUMENTS.keySet() : requested)
            if (DOCUMENTS.containsKey(t) && !types.contains(t)) types.add(t);
        if (acc.merchant != null) settleReview(acc.merchant);
        List<Object> out = new ArrayList<>();
        for (String t : types) {
            Doc d = acc.merchant == null ? null : acc.merchant.docs.get(t);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("documentType", t);
            item.put("isVerified", d != null && d.verified);
            item.put("isUploaded", d != null);
            out.add(item);
        }
        return out;
    }

    synchronized String upload(Account acc, String type, String fileName, String contentType, byte[] data) {
        if (acc.merchant == null) throw new ApiError(403, FORBIDDEN, "RegistrationIncomplete", "Complete the full registration before uploading documents");
        if (type == null || !DOCUMENTS.containsKey(type))
            throw validation(Map.of("documentType", List.of("Unknown document type " + type + "; expected one of " + DOCUMENTS.keySet())));
        if (data == null || data.length == 0) throw validation(Map.of("file", List.of("The file part is missing or empty")));
        Merchant m = acc.merchant;
        settleReview(m);
        Doc d = new Doc();
        d.type = type;
        d.fileName = fileName;
        d.contentType = contentType;
        d.data = data;
        d.uploadedAt = System.currentTimeMillis();
        m.docs.put(type, d);
        if (allDocsUploaded(m)) m.reviewDueAt = reviewSeconds < 0 ? 0 : d.uploadedAt + reviewSeconds * 1000L;
        log.accept("DOCUMENT " + type + " uploaded for merchant " + m.reference + ": " + fileName + " (" + data.length + " bytes)");
        return "Document " + type + " uploaded";
    }

    /** Back office: verifies the merchant's uploaded documents and email now. */
    synchronized boolean approve(String mobile) {
        Account acc = byMobile.get(msisdn(mobile));
        if (acc == null || acc.merchant == null) return false;
        for (Doc d : acc.merchant.docs.values()) d.verified = true;
        acc.merchant.emailVerified = true;
        log.accept("REVIEW merchant " + acc.merchant.reference + " approved");
        return true;
    }

    synchronized long[] balances(String mobile) {
        String key = msisdn(mobile);
        Account acc = byMobile.get(key);
        long wallet = -1;
        for (Account a : byId.values()) for (Wallet w : a.wallets) if (w.msisdn.equals(key)) wallet = w.balanceCents;
        return new long[]{acc == null ? -1 : acc.balanceCents, wallet};
    }

    // ---------------------------------------------------------------- helpers

    private void settleReview(Merchant m) {
        if (m.reviewDueAt > 0 && System.currentTimeMillis() >= m.reviewDueAt && allDocsUploaded(m)) {
            for (Doc d : m.docs.values()) d.verified = true;
            m.emailVerified = true;
            m.reviewDueAt = 0;
            log.accept("REVIEW merchant " + m.reference + " verified");
        }
    }

    private static boolean allDocsUploaded(Merchant m) {
        return m.docs.keySet().containsAll(DOCUMENTS.keySet());
    }

    private static boolean merchantVerified(Merchant m) {
        return allDocsUploaded(m) && m.emailVerified && m.docs.values().stream().allMatch(d -> d.verified);
    }

    private Account newAccount(String mobile, String email) {
        if (mobile == null) throw new IllegalArgumentException("account without a valid mobile number in accounts.json");
        Account acc = new Account();
        acc.id = unique("AC", 10, byId::containsKey);
        acc.mobile = mobile;
        acc.email = email;
        byMobile.put(mobile, acc);
        byId.put(acc.id, acc);
        return acc;
    }

    private boolean emailTaken(String email, Account except) {
        for (Account a : byId.values()) if (a != except && a.email != null && a.email.equalsIgnoreCase(email)) return true;
        return false;
    }

    private void setPassword(Account acc, String password) {
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        acc.salt = Base64.getEncoder().encodeToString(salt);
        acc.passwordHash = hash(acc.salt, password);
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            return Base64.getEncoder().encodeToString(sha.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's own password rules (helpers/regex/CriteriaKt.passwordCriteria). */
    private static String passwordProblem(String p) {
        if (p == null || p.isEmpty()) return "Password cannot be empty";
        if (!p.matches("(?s).*[A-Z].*")) return "Password must contain an uppercase letter";
        if (!p.matches("(?s).*[a-z].*")) return "Password must contain a lowercase letter";
        if (!p.matches("(?s).*[0-9].*")) return "Password must contain a number";
        if (p.length() < 5) return "Password must have at least 5 characters";
        if (!p.matches("(?s).*[!@#$%^&*(),.?\":{}|<>].*")) return "Password must contain a special character";
        return null;
    }

    private void issueOtp(String mobile, String purpose) {
        Otp o = new Otp();
        o.code = String.format("%04d", random.nextInt(10_000));
        o.expiresAt = System.currentTimeMillis() + OTP_SECONDS * 1000;
        otps.put(mobile, o);
        log.accept("SMS to " + mobile + ": your one-time code is " + o.code + " (" + purpose + ")");
    }

    private void checkOtp(String mobile, String code) {
        Otp o = otps.get(mobile);
        if (o == null || o.expiresAt <= System.currentTimeMillis()) {
            otps.remove(mobile);
            throw new ApiError(400, INVALID_OTP, "InvalidOtp", "No valid OTP for +" + mobile + "; request a new one");
        }
        if (code == null || !o.code.equals(code.trim())) {
            if (++o.attempts >= 5) otps.remove(mobile);
            throw new ApiError(400, INVALID_OTP, "InvalidOtp", "The OTP is not correct");
        }
        otps.remove(mobile);
    }

    private Map<String, Object> session(Account acc) {
        String refresh = randomToken();
        Refresh r = new Refresh();
        r.accountId = acc.id;
        r.issuedAt = System.currentTimeMillis();
        r.expiresAt = r.issuedAt + REFRESH_SECONDS * 1000;
        refreshTokens.put(refresh, r);
        return authResponse(accessToken(acc, "full"), refresh);
    }

    private Map<String, Object> authResponse(String access, String refresh) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("accessToken", access);
        out.put("accessTokenValidForSeconds", accessTokenSeconds);
        out.put("refreshToken", refresh);
        return out;
    }

    private String accessToken(Account acc, String scope) {
        long now = System.currentTimeMillis(), expires = now + accessTokenSeconds * 1000L;
        Map<String, Object> claims = new LinkedHashMap<>();
        claims.put("iss", "stubs.backend");
        claims.put("sub", acc.id);
        claims.put("mobile_number", acc.mobile);
        claims.put("email_address", acc.email == null ? "" : acc.email);
        claims.put("merchant_reference", acc.merchant == null ? null : acc.merchant.reference);
        claims.put("scope", scope);
        claims.put("iat", now / 1000);
        claims.put("exp", expires / 1000);
        claims.put("expiresAt", expires);
        claims.put("jti", randomToken());
        return tokens.sign(claims);
    }

    private String randomToken() {
        byte[] b = new byte[32];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private String unique(String prefix, int digits, java.util.function.Predicate<String> taken) {
        while (true) {
            StringBuilder s = new StringBuilder(prefix);
            for (int i = 0; i < digits; i++) s.append(random.nextInt(10));
            if (!taken.test(s.toString())) return s.toString();
        }
    }

    private Wallet wallet(Account acc, String reference) {
        for (Wallet w : acc.wallets) if (w.reference.equals(reference)) return w;
        throw new ApiError(404, NOT_FOUND, "WalletNotFound", "No wallet with reference " + reference);
    }

    private static Map<String, Object> walletJson(Wallet w) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("accountName", w.accountName);
        out.put("currency", w.currency);
        out.put("hasSettlementDate", w.settlement && w.verified);
        out.put("isSettlement", w.settlement);
        out.put("isVerified", w.verified);
        out.put("mobileWalletOperator", w.operator);
        out.put("msisdn", w.msisdn);
        out.put("reference", w.reference);
        return out;
    }

    private static Map<String, Object> txnJson(Txn t) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("amountInCents", t.amount);
        out.put("category", CATEGORY);
        out.put("channel", "MobileWallet");
        out.put("commissionFee", t.commission);
        out.put("currency", t.currency);
        out.put("elevyFee", t.elevy);
        out.put("isSuccess", t.success);
        out.put("name", NAME);
        out.put("paymentReference", t.reference);
        out.put("status", t.status);
        out.put("transactionCompletedDate", SECONDS.format(Instant.ofEpochSecond(t.completedAtSecond)));
        out.put("transactionIconType", t.operator);
        out.put("userFee", t.userFee);
        out.put("description", t.description);
        out.put("destinationAccount", t.destination);
        out.put("mobileWalletSource", t.source);
        return out;
    }

    private static List<Txn> newestFirst(List<Txn> txns) {
        List<Txn> all = new ArrayList<>(txns);
        Collections.reverse(all);
        return all;
    }

    private Map<String, Object> primaryAddress(JsonElement address, String digitalAddress) {
        if (address != null && address.isJsonObject()) {
            JsonObject a = address.getAsJsonObject();
            if (blank(str(a, "addressLine1")) || blank(str(a, "city"))) return null;
            Map<String, Object> out = new LinkedHashMap<>();
            for (String k : new String[]{"addressLine1", "addressLine2", "city"}) out.put(k, orEmpty(str(a, k)));
            String formatted = str(a, "formatted");
            if (blank(formatted)) formatted = String.join(", ", List.of(orEmpty(str(a, "addressLine1")), orEmpty(str(a, "addressLine2")), orEmpty(str(a, "city")))).replace(", , ", ", ");
            out.put("formatted", formatted);
            JsonObject loc = a.has("location") && a.get("location").isJsonObject() ? a.getAsJsonObject("location") : null;
            if (str(loc, "latitude") != null && str(loc, "longitude") != null)
                out.put("location", location(Double.parseDouble(str(loc, "latitude")), Double.parseDouble(str(loc, "longitude"))));
            out.put("postalCode", orEmpty(str(a, "postalCode")));
            out.put("reference", orEmpty(str(a, "reference") != null ? str(a, "reference") : digitalAddress));
            return out;
        }
        if (blank(digitalAddress)) return null;
        try {
            Map<String, Object> found = address(digitalAddress);
            found.remove("country");
            return found;
        } catch (ApiError e) {
            return null;
        }
    }

    private static Map<String, Object> location(double lat, double lon) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("latitude", lat);
        out.put("longitude", lon);
        out.put("timeZone", TIME_ZONE);
        return out;
    }

    private static ApiError badCredentials() {
        return new ApiError(401, INVALID_CREDENTIALS, "InvalidCredentials", "Invalid username or password");
    }

    private static ApiError validation(Map<String, List<String>> errors) {
        String first = errors.values().iterator().next().get(0);
        return new ApiError(400, VALIDATION, "ValidationFailed", first, first, errors);
    }

    /** A Ghanaian mobile number as 233XXXXXXXXX, from the forms the app sends (233…, 0…, +233…, 9 digits). */
    static String msisdn(String raw) {
        if (raw == null) return null;
        String d = raw.replaceAll("[^0-9]", "");
        if (d.startsWith("00")) d = d.substring(2);
        if (d.startsWith("2330") && d.length() == 13) d = "233" + d.substring(4);
        else if (d.startsWith("0") && d.length() == 10) d = "233" + d.substring(1);
        else if (d.length() == 9) d = "233" + d;
        return MSISDN.matcher(d).matches() ? d : null;
    }

    private static String requireMsisdn(String raw, String field) {
        String m = msisdn(raw);
        if (m == null) throw validation(Map.of(field, List.of("Enter a valid Ghanaian mobile number")));
        return m;
    }

    private static Instant instant(String text) {
        if (blank(text)) return null;
        try {
            return text.length() == 10 ? LocalDate.parse(text).atStartOfDay(ZoneOffset.UTC).toInstant()
                    : java.time.OffsetDateTime.parse(text).toInstant();
        } catch (RuntimeException e) {
            throw validation(Map.of("date", List.of("Not a date: " + text)));
        }
    }

    static String str(JsonObject o, String... names) {
        if (o == null) return null;
        for (String n : names) {
            JsonElement e = o.get(n);
            if (e != null && !e.isJsonNull() && e.isJsonPrimitive()) return e.getAsString();
        }
        return null;
    }

    private static Boolean bool(JsonObject o, String... names) {
        String s = str(o, names);
        return s == null ? null : Boolean.valueOf(s);
    }

    private static Long number(JsonObject o, String... names) {
        String s = str(o, names);
        if (s == null) return null;
        try {
            return new java.math.BigDecimal(s).longValueExact();
        } catch (RuntimeException e) {
            throw validation(Map.of(names[0], List.of("Not a whole number: " + s)));
        }
    }

    private static JsonObject find(List<JsonObject> list, String field, String value) {
        for (JsonObject o : list) if (value != null && value.equalsIgnoreCase(str(o, field))) return o;
        return null;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) out.add(e.getAsJsonObject());
        return Collections.unmodifiableList(out);
    }

    private static Map<String, Object> message(String text) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("message", text);
        return out;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static String cents(long c) {
        return String.format(Locale.ROOT, "%d.%02d", c / 100, Math.abs(c % 100));
    }
}
