/*
 * Finds the installed packages that share this app's signing certificates and picks one of them as
 * the owner of the shared uuid. findSignedPackages lists every other installed package whose
 * certificate set equals the given package's, and findPriorityPackage then ranks this app together
 * with that list by the "uuid_priority" float in each app's manifest metadata. Both methods catch
 * failures themselves, so they return a partial or default result instead of throwing.
 */
package com.sankuai.common.uuid;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class PackageScanner {
    
    // The highest "uuid_priority" wins; on a tie the lexicographically greater package name wins.
    static String findPriorityPackage(Context context, List<String> packages) {
        // The calling app starts as the candidate, so an empty list or a lookup failure returns
        // the caller's own package name.
        String priorityPackage = context.getPackageName();
        if (packages.size() > 0) {
            PackageManager pm = null;
            try {
                pm = context.getPackageManager();
                Bundle metaData = pm.getApplicationInfo(priorityPackage, PackageManager.GET_META_DATA).metaData;
                // A package with no metadata or no "uuid_priority" key counts as priority 0, and
                // such packages in the list are skipped entirely, so they can never displace the
                // current candidate, even on a tie at 0.
                float currentPriority = 0.0F;
                if (metaData != null) {
                    if (metaData.containsKey("uuid_priority")) {
                        currentPriority = metaData.getFloat("uuid_priority");
                    }
                }
                for (String packageName : packages) {
                    metaData = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
                    float p = 0.0F;
                    if (metaData != null) {
                        if (metaData.containsKey("uuid_priority")) {
                            p = metaData.getFloat("uuid_priority");
                            if (p > currentPriority) {
                                currentPriority = p;
                                priorityPackage = packageName;
                            } else if (p == currentPriority) {
                                if (packageName.compareTo(priorityPackage) > 0) {
                                    priorityPackage = packageName;
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (Error error) {
                error.printStackTrace();
            }
        }
        return priorityPackage;
    }
    
    /**
     * Returns an empty list when nothing matches or when listing the installed packages fails; the
     * given package itself is never included.
     */
    static List<String> findSignedPackages(Context context, String packageName) {
        List<String> signedPackages = new ArrayList<String>();
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
            Signature[] signature1 = getSignatures(pm, packageName);
            Iterator<PackageInfo> iterator = packageInfoList.iterator();
            while (iterator.hasNext()) {
                String tempPackageName = iterator.next().packageName;
                // Skipping the reference package keeps it out of the result, since its signatures
                // always match themselves.
                if (TextUtils.equals(tempPackageName, packageName)) {
                    continue;
                }
                Signature[] signature2 = getSignatures(pm, tempPackageName);
                if (signaturesMatch(signature1, signature2)) {
                    signedPackages.add(tempPackageName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signedPackages;
    }
    
    /**
     * Comparing as sets makes the check ignore order and repeats, so [A,B] matches [B,A]; if
     * either array is null the result is false.
     */
    private static boolean signaturesMatch(Signature[] signature1, Signature[] signature2) {
        boolean result = false;
        if (signature1 != null && signature2 != null) {
            Set<Signature> set1 = new HashSet<Signature>();
            for (Signature signature : signature1) {
                set1.add(signature);
            }
            Set<Signature> set2 = new HashSet<Signature>();
            for (Signature signature : signature2) {
                set2.add(signature);
            }
            result = set1.equals(set2);
        }
        return result;
    }
    
    /**
     * Returns null when the package cannot be looked up, which signaturesMatch then treats as no
     * match.
     */
    private static Signature[] getSignatures(PackageManager pm, String packageName) {
        Signature[] signatures = null;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            signatures = packageInfo.signatures;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signatures;
    }

}
