/*
 * Declares StatusSwitchMap, a package-private class that has no members.
 */
package com.obvilor.baby.view;

class StatusSwitchMap {
}
