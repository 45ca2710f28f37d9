/*
 * Same row handling as StringValueCollector, except that the gender text is also parsed into a
 * Gender constant before being added to the shared CategoryStats.
 */
package com.obvilor.baby.worker;

import app.images.StringUtils;

class ValueCollector implements BabyDatabase.ValueCallback
    {

    final BabyDatabase database;
    final com.obvilor.baby.model.CategoryStats result;

    public ValueCollector(BabyDatabase database, com.obvilor.baby.model.CategoryStats result)
        {
        this.database = database;
        this.result = result;
        }

    @Override
    public void onRow(String key, String gender, Float sum)
        {
        // Both valueOf calls throw IllegalArgumentException on text that is not an exact constant
        // name; rows with an empty gender are skipped first.
        if (StringUtils.isNotEmpty(gender)) {
            result.add(com.obvilor.baby.model.ItemCategory.CategoryType.valueOf(key), com.obvilor.baby.model.Gender.valueOf(gender), sum);
            }
        }
    }
