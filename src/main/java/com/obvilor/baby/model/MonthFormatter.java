/*
 * Turns child ages given in months into display strings, using a fixed ladder of age steps from 0
 * to 192 months. Step lookups and labels all read the list built by getMonthSteps. A value of 24
 * months or more that is a whole number of years is shown in years; anything else stays in months.
 * Unit words come from string resources, and formatDuration uses plural resources instead.
 */
package com.obvilor.baby.model;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.obvilor.baby.babyapp.R;

import app.images.Logger;

import java.util.ArrayList;
import java.util.Arrays;

public class MonthFormatter
{
	private static final Logger log = Logger.create( MonthFormatter.class, false );

	
	/**
	 * Builds a new list on every call, so a caller may change the returned list without affecting
	 * later calls or the other methods here.
	 */
	public static ArrayList<Integer> getMonthSteps()
	{
		return new ArrayList<Integer>( Arrays.asList( 0, 1, 3, 6, 9, 12, 18, 24, 30, 36, 48, 60, 72, 84, 96, 108, 120, 132, 144, 156, 168, 180, 192 ) );
	}


	/**
	 * Walks the step list and returns the position of the first equal value. A month that is not a
	 * step, such as 5, runs past every entry and yields 23, the list size, which monthStepAt would
	 * reject.
	 */
	public static int indexOfMonth( int month )
	{
		int i = 0;
		for ( int index : getMonthSteps() )
		{
			if ( index == month )
			{ break; }

			i++;
		}

		return i;
	}


	/**
	 * Zero counts as a whole year, so formatDuration renders 0 through the year plurals.
	 */
	static boolean isWholeYear( int month )
	{
		return month >= 0 && month % 12 == 0;
	}


	/**
	 * Unlike isWholeYear this excludes 0 and 12, so one year is still shown as 12 months.
	 */
	static boolean isMultiYear( int month )
	{
		return month >= 24 && month % 12 == 0;
	}


	public static String formatAgeSpan( Context context, int monthMin, Integer monthMax )
	{
		String strMonth = context.getString( R.string.months );
		String strYear = context.getString( R.string.years );
		boolean useYearMin = isMultiYear( monthMin );
		// true when the max bound is shown in months
		boolean useMonthMax = monthMax != null && monthMax > 0 ? !isMultiYear( monthMax ) : false;

		String nb = "" + (useYearMin ? monthMin / 12 : monthMin);
		// The min unit is written only when there is no max or when both bounds share a unit. For
		// example, 24 to 36 gives "2 - 3" and the year word, while 6 to 36 gives "6", the month
		// word, " - 3" and the year word.
		if ( monthMax == null || monthMax <= 0 || useMonthMax == useYearMin )
		{ nb += " " + (useYearMin ? strYear : strMonth); }
		if ( monthMax != null && monthMax > 0 )
		{
			nb += " - " + (!useMonthMax ? monthMax / 12 : monthMax);
			nb += " " + (useMonthMax ? strMonth : strYear);
		}

		log.logInfo( "({}, {}) useYearMin:{} --> '{}'", monthMin, monthMax, useYearMin, nb );

		return nb;
	}


	public static int monthStepAt( int position )
	{
		// Valid positions are 0 to 22; anything else throws from the list lookup.
		return getMonthSteps().get( position );
	}


	public static ArrayList<String> getMonthLabels( Context context )
	{
		ArrayList<Integer> steps = getMonthSteps();
		ArrayList<String> labels = new ArrayList<>();
		String strMonth = context.getString( R.string.months );
		String strYear = context.getString( R.string.years );

		for ( int it : steps )
		{
			if ( !isMultiYear( it ) )
			{ labels.add( it + " " + strMonth ); }
			else
			{ labels.add( it / 12 + " " + strYear ); }
		}

		return labels;
	}


	public static String formatDuration( @NonNull Context context, int month )
	{
		String labelAge;
		if ( isWholeYear( month ) )
		{
			Resources resources = context.getResources();
			int age = month / 12;
			labelAge = resources.getQuantityString( R.plurals.years_plurial, age, age );
		}
		else
		{
			// For 18 this gives years 1 and months 6, so the output is the year plural followed by
			// the month plural; under 12 months the year part is left empty.
			int years = (int) Math.floor( month / 12 );
			int months = month - years * 12;
			labelAge = years > 0 ? context.getResources().getQuantityString( R.plurals.years_plurial, years, years ) + " " : "";
			labelAge += context.getResources().getQuantityString( R.plurals.months_plurial, months, months );
		}

		return labelAge;
	}


	public static String formatRangeShort( @NonNull Context context, int min, @Nullable Integer max )
	{
		String strMonth = context.getString( R.string.months );
		String strYear = context.getString( R.string.years );
		// years are used only when both bounds are multi-year
		boolean isYear = isMultiYear( min );
		// With min 24 and max 30 this falls back to months, giving "24 - 30" with the month word;
		// 24 to 36 gives "2 - 3" with the year word.
		if ( isYear && max != null && max > 0 ) { isYear = isMultiYear( max ); }

		String nb = "" + (isYear ? min / 12 : min);
		if ( max != null && max > 0 ) { nb += " - " + (isYear ? max / 12 : max); }
		nb += " " + (isYear ? strYear : strMonth);

		return nb;
	}

}
