package com.skt.skaf;

//temp structure for the return value of a wrapper method
class SKAF_Contact
{
	/**
	 * Set to -1 by the manager when the cursor cannot move.
	 */
	long 	id;							//row id
	long	cursor_rows_numbers;		//number of matched items
	String	phoneNum;
};
