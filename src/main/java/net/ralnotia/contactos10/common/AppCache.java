/*
 * Mutable static state shared across the app: a ready flag, contact and recent lists, and an
 * integer sort order.
 */
package net.ralnotia.contactos10.common;

import java.util.ArrayList;
import java.util.List;

import net.ralnotia.contactos10.model.ContactEntity;
import net.ralnotia.contactos10.model.RecentEntity;

public class AppCache {
    public static boolean ready = false;
    public static List<ContactEntity> contacts = new ArrayList<>();
    public static List<RecentEntity> recents = new ArrayList<>();
    public static int sortOrder = 0;
}
