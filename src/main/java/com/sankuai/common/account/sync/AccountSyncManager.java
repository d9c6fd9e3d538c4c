/*
 * Shares one user value across every installed package signed with the same certificates as this
 * app, reading and writing it through each package's provider URI from getUri. getSignedPackages
 * scans the installed packages and keeps those whose signature set equals this app's. syncUser
 * reconciles the holder's user with this app's stored user, falling back to the signed package
 * with the highest uuid_priority metadata. updateUser pushes a value to all signed packages, and
 * clearAccounts deletes it from all of them. Provider failures are printed and skipped one package
 * at a time.
 */
package com.sankuai.common.account.sync;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AccountSyncManager {
    private static AccountSyncManager instance;

    private Context context;

    private AccountSyncManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized, so concurrent first calls create only one instance; the Context from the first
     * call is kept for the process, and later arguments are ignored.
     */
    public static synchronized AccountSyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountSyncManager(context);
        }
        return instance;
    }

    /**
     * Writes only a non-empty user, by updating the package's getUri(..., 4) URI; provider errors
     * are printed, not thrown.
     */
    private void writeUser(String packageName, String user) {
        if (!TextUtils.isEmpty(user)) {
            ContentValues values = new ContentValues();
            values.put("user", user);

            Uri uri = SankuaiAccountProvider.getUri(packageName, 4);
            try {
                this.context.getContentResolver().update(uri, values, null, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * True only when both arrays are non-null and hold the same set of signatures; order and
     * repeats are ignored, so [A,B] matches [B,A,A].
     */
    private static boolean signaturesMatch(Signature[] sig1, Signature[] sig2) {
        boolean matches = false;

        if (sig1 != null && sig2 != null) {
            HashSet set1 = new HashSet();
            Signature[] signatures = sig1;
            int length = sig1.length;

            int i;
            Signature signature;
            for (i = 0; i < length; ++i) {
                signature = signatures[i];
                set1.add(signature);
            }

            HashSet set2 = new HashSet();
            signatures = sig2;
            length = sig2.length;

            for (i = 0; i < length; ++i) {
                signature = signatures[i];
                set2.add(signature);
            }

            if (set1.equals(set2)) {
                matches = true;
            }
        }

        return matches;
    }

    /**
     * Returns null when the package is not found or the lookup fails, and signaturesMatch treats
     * null as no match.
     */
    private static Signature[] getSignatures(PackageManager packageManager, String packageName) {
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return packageInfo.signatures;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the user column of the first row from the package's getUri(..., 3) URI and returns
     * empty when the query gives no cursor. Unlike writeUser, errors here are not caught and reach
     * the caller.
     */
    private String readUser(String packageName) {
        Uri uri = SankuaiAccountProvider.getUri(packageName, 3);
        Cursor cursor = this.context.getContentResolver().query(uri, null, null, null, null);

        String user = "";
        if (cursor != null) {
            try {
                cursor.moveToNext();
                user = cursor.getString(cursor.getColumnIndex("user"));
            } finally {
                cursor.close();
            }
        }

        return user;
    }

    /**
     * The list includes this app itself, since its own signatures match. Each installed package
     * costs a second getPackageInfo call to get its signatures.
     */
    private List<String> getSignedPackages() {
        List<String> list = new ArrayList();
        PackageManager packageManager = this.context.getPackageManager();
        // If this app's own signatures can't be read, the list stays empty, because null never
        // matches.
        Signature[] ownSignatures = getSignatures(packageManager, this.context.getPackageName());
        Iterator itr = packageManager.getInstalledPackages(0).iterator();

        while (itr.hasNext()) {
            PackageInfo info = (PackageInfo) itr.next();
            String packageName = info.packageName;
            Signature[] signatures = getSignatures(packageManager, packageName);
            if (signaturesMatch(ownSignatures, signatures)) {
                list.add(packageName);
            }
        }

        return list;
    }

    /**
     * Missing metadata, a missing key or a failed lookup all give a priority of 0.
     */
    private float getPriority(String packageName) {
        try {
            PackageManager packageManager = this.context.getPackageManager();
            ApplicationInfo application = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle data = application.metaData;
            if (data != null)
                return data.getFloat("uuid_priority");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0f;
    }

    /**
     * Deletes through getUri(..., 2) in every signed package, this app included; one failing
     * provider does not stop the rest.
     */
    public final void clearAccounts() {
        Iterator itr = this.getSignedPackages().iterator();
        while (itr.hasNext()) {
            String packageName = (String) itr.next();
            Uri uri = SankuaiAccountProvider.getUri(packageName, 2);
            try {
                this.context.getContentResolver().delete(uri, null, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The holder's user wins and is copied to this app's store only if that store is empty.
     * Otherwise this app's stored user is given to the holder, and only when both are empty are
     * the signed packages searched.
     */
    public final void syncUser(UserHolder holder) {
        if (holder != null) {
            String user = holder.getUser();
            String appUser = readUser(this.context.getPackageName());
            if (!TextUtils.isEmpty(user)) {
                if (TextUtils.isEmpty(appUser)) {
                    writeUser(this.context.getPackageName(), user);
                }
            } else if (!TextUtils.isEmpty(appUser)) {
                holder.setUser(appUser);
            } else {
                // take the user from the signed package with the highest priority
                String signedUser = "";
                // Starting at 0 and comparing with >= takes any non-empty user with priority 0 or
                // more, and on a tie the later package wins; a negative priority is never chosen.
                // For example, priorities 1.0, 2.0 and 2.0 select the third package.
                float priority = 0f;
                Iterator itr = this.getSignedPackages().iterator();

                while (itr.hasNext()) {
                    String pkg = (String) itr.next();
                    // This app's own package is read again here, though its user is already known
                    // to be empty.
                    String signedUser1 = readUser(pkg);
                    if (!TextUtils.isEmpty(signedUser1)) {
                        float priority1 = getPriority(pkg);
                        if (priority1 >= priority) {
                            signedUser = signedUser1;
                            priority = priority1;
                        }
                    }
                }

                if (!TextUtils.isEmpty(signedUser)) {
                    // Storing the chosen user locally first means a later sync with an empty
                    // holder finds it in this app's store.
                    writeUser(this.context.getPackageName(), signedUser);
                    holder.setUser(signedUser);
                }
            }
        }
    }

    /**
     * Unlike writeUser, an empty or null user is still sent to every signed package, this app
     * included.
     */
    public final void updateUser(String user) {
        Iterator itr = this.getSignedPackages().iterator();
        while (itr.hasNext()) {
            String packageName = (String) itr.next();
            Uri uri = SankuaiAccountProvider.getUri(packageName, 4);
            try {
                ContentValues values = new ContentValues();
                values.put("user", user);

                this.context.getContentResolver().update(uri, values, null, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
