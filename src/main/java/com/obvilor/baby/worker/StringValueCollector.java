/*
 * Row callback that adds a CategoryType parsed from the key, the gender text and the sum to a
 * shared CategoryStats, keeping the gender as a plain string.
 */
package com.obvilor.baby.worker;

import app.images.StringUtils;

class StringValueCollector implements BabyDatabase.ValueCallback
    {

    final BabyDatabase database;
    final com.obvilor.baby.model.CategoryStats result;

    public StringValueCollector(BabyDatabase database, com.obvilor.baby.model.CategoryStats result)
        {
        this.database = database;
        this.result = result;
        }

    @Override
    public void onRow(String key, String gender, Float sum)
        {
        // Only the gender is checked for emptiness; the key must still name a CategoryType or
        // valueOf throws.
        if (StringUtils.isNotEmpty(gender)) {
            result.add(com.obvilor.baby.model.ItemCategory.CategoryType.valueOf(key), gender, sum);
            }
        }
    }
