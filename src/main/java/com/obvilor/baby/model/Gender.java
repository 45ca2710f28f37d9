/*
 * Three gender values, ALL, GIRL and BOY, in declaration order.
 */
package com.obvilor.baby.model;

public  enum Gender {
	ALL,
	GIRL,
	BOY 

}
