/*
 * Derives ad-targeting values from stored user profiles and from the device location. The profiles
 * are keyed by the comma-separated targeting priority from the client config. Each method walks
 * the keys in that order, and the first profile that settles a value wins. getProfileModel puts an
 * empty profile in place of a missing store or profile, so the field checks never meet null.
 * mergeProfiles folds all the profiles into one saved under "allInOne", and getLocation returns a
 * copy of LocationHelper's cached fix when the user setting allows it.
 */
package com.calldorado.android.ad;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.data.AllInOneProfile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class AdTargeting
{

	/**
	 * Never returns null: a missing store or a missing profile for the key both give a new empty
	 * AllInOneProfile, so callers can read its fields directly.
	 */
	private static AllInOneProfile getProfileModel(Context context, String term)
	{
		AllInOneProfile model;

		if(CalldoradoApplication.getInstance(context).getTargeting() != null)
		{
			model = CalldoradoApplication.getInstance(context).getTargeting().getProfile(
				term);
			if(model == null)
			{
				model = new AllInOneProfile(); // Just to avoid NPE's later
			}
		}
		else
		{
			model = new AllInOneProfile(); // Just to avoid NPE's later
		}

		return model;
	}

	/**
	 * fetches the cached location from the LocationHelper and returns it, checks if the user
	 * has enabled location in the settings.
	 * @param context the context to use for the locationhelper
	 * @return Location with the cached coordinates, or null if user has not enabled location,
	 * or no location has been retrieved.
	 */
	public static Location getLocation(Context context)
	{
		// Location is used only when the user setting is on. refreshLocation does nothing within
		// 15 minutes of the last refresh, so the cached fix is usually reused.
		if(CalldoradoApplication.getInstance(context).getClientConfig().getSettings().isLocationEnabled())
		{
			LocationHelper.refreshLocation(context.getApplicationContext());
			if(LocationHelper.getLastLocation() != null)
			{
				// Only latitude and longitude are copied, with an empty provider name and a fixed
				// accuracy of 100 metres; the cached fix's time, altitude and other fields are not
				// carried over.
				Location loc = new Location("");
				loc.setLatitude(LocationHelper.getLastLocation().getLatitude());
				loc.setLongitude(LocationHelper.getLastLocation().getLongitude());
				loc.setAccuracy(100.f);
				return loc;
			}
		}
		return null;
	}

	public static boolean isParent(Context context)
	{
		String targetingPriority = CalldoradoApplication.getInstance(context).getClientConfig().getTargetingPriority();
		if (targetingPriority != null && targetingPriority.split(",") != null && !TextUtils.isEmpty(targetingPriority))
		{
			// Keys are checked in priority order: with "p1,p3", a "parent" relationship in p1
			// returns true before p3 is examined.
			for (int i = 0; i < targetingPriority.split(",").length; i++)
			{
				String temp = targetingPriority.split(",")[i];


				AllInOneProfile model = getProfileModel(context, temp);


				// For key "p3" the age group is parsed as a number, and a value above 70 counts as
				// a parent. A non-numeric value is caught and the loop goes on. If p3's age group
				// is empty, control falls to the relationship check below instead.
				if (temp.equals("p3") && !TextUtils.isEmpty(model.ageGroup))
				{
					try
					{
						if (Integer.parseInt(model.ageGroup) > 70)
						{
							return true;
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				else if (!TextUtils.isEmpty(model.relationship) && model.relationship
						.equals("parent"))
				{
					return true;
				}
			}
			return false;
		}
		else
		{
			return false;
		}

	}

	public static String getMaritalStatus(Context context)
	{

		String targetingPriority = CalldoradoApplication.getInstance(context).getClientConfig().getTargetingPriority();
		if (targetingPriority != null && targetingPriority.split(",") != null && !TextUtils.isEmpty(targetingPriority))
		{
			for (int i = 0; i < targetingPriority.split(",").length; i++)
			{
				String temp = targetingPriority.split(",")[i];

				AllInOneProfile model = getProfileModel(context, temp);


				// For "p3" the status is inferred from age: above 70 gives "married" and below 30
				// gives "single". An age such as 45 decides nothing, so the next key is tried. If
				// p3's age is empty, its maritalStatus field is checked instead.
				if (temp.equals("p3") && !TextUtils.isEmpty(model.age))
				{
					try
					{
						int age = Integer.parseInt(model.age);

						if (age > 70)
						{
							return "married";
						}
						else if (age < 30)
						{
							return "single";
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				else if (!TextUtils.isEmpty(model.maritalStatus))
				{
					// Only the exact lowercase values count; any other stored value leaves the
					// decision to the next key.
					if (model.maritalStatus
							.equals("married")) // better would be to have a helper with constants
					{
						return "married";
					}
					else if (model.maritalStatus.equals("single"))
					{
						return "single";
					}
				}
			}

			// Null means no key in the priority list settled the status.
			return null;
		}
		else
		{
			return null;
		}
	}


	/**
	 * Calculates the age from a birthday.
	 * @param birthday calendar of users birthday
	 * @return int containing the age, or -1 if no birthday is given.
	 */
	public static int getAge(Calendar birthday)
	{
		if (birthday != null)
		{
			final Calendar today = Calendar.getInstance();
			// The year difference is lowered by one if the birthday has not come yet this year.
			// With a year difference of 30 and a birth month later than the current month, the
			// result is 29. In the same month, a later birth day also gives 29.
			int age = today.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
			if (birthday.get(Calendar.MONTH) > today.get(Calendar.MONTH) || birthday
					.get(Calendar.MONTH) == today.get(Calendar.MONTH) && birthday
					.get(Calendar.DATE) > today.get(Calendar.DATE))
			{
				age--;
			}
			return age;
		}
		else
		{
			return -1;
		}
	}

	/**
	 * attempts to parse a calendar from a sent string
	 * @param birthday String containing a date on the format yyyy-MM-dd
	 * @return Calendar object containing the sent values, or null if the input is bad
	 */
	public static Calendar parseBirthday(String birthday)
	{
		if (birthday != null)
		{
			// A fixed locale keeps the digit and pattern handling independent of the device
			// language.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			Date birthdate = null;
			try
			{
				birthdate = sdf.parse(birthday);
				Calendar calBirthday = Calendar.getInstance();
				calBirthday.setTime(birthdate);

				return calBirthday;
			}
			catch (ParseException e1)
			{
				// Unparseable text returns null, the same as null input.
				e1.printStackTrace();
			}
		}
		return null;
	}


	/**
	 * The profile for the first key is the base. Each later profile fills only the fields that are
	 * still empty, so for every field the earliest key that has a value wins. For example, with
	 * "p1,p2", an empty email in p1 takes p2's email, while p1's name is kept. The result is saved
	 * under "allInOne".
	 */
	public static void mergeProfiles(Context context)
	{
		String targetingPriority = CalldoradoApplication.getInstance(context).getClientConfig().getTargetingPriority();
		if (targetingPriority != null && targetingPriority.split(",") != null && !TextUtils.isEmpty(targetingPriority))
		{
			String temp = targetingPriority.split(",")[0];
			AllInOneProfile first = getProfileModel(context, temp);


			for (int i = 1; i < targetingPriority.split(",").length; i++)
			{
				temp = targetingPriority.split(",")[i];
				AllInOneProfile second = getProfileModel(context, temp);

				if (TextUtils.isEmpty(first.id))
				{
					first.id = second.id;
				}

				if (TextUtils.isEmpty(first.name))
				{
					first.name = second.name;
				}

				if (TextUtils.isEmpty(first.email))
				{
					first.email = second.email;
				}

				if (TextUtils.isEmpty(first.phone))
				{
					first.phone = second.phone;
				}

				if (TextUtils.isEmpty(first.address))
				{
					first.address = second.address;
				}

				if (TextUtils.isEmpty(first.maritalStatus))
				{
					first.maritalStatus = second.maritalStatus;
				}

				if (TextUtils.isEmpty(first.age))
				{
					first.age = second.age;
				}

				if (TextUtils.isEmpty(first.relationship))
				{
					first.relationship = second.relationship;
				}

				if (TextUtils.isEmpty(first.ageGroup))
				{
					first.ageGroup = second.ageGroup;
				}

				if (TextUtils.isEmpty(first.city))
				{
					first.city = second.city;
				}

				if (TextUtils.isEmpty(first.zip))
				{
					first.zip = second.zip;
				}

				if (TextUtils.isEmpty(first.country))
				{
					first.country = second.country;
				}

				if (TextUtils.isEmpty(first.gender))
				{
					first.gender = second.gender;
				}

				if (TextUtils.isEmpty(first.occupation))
				{
					first.occupation = second.occupation;
				}

				if (TextUtils.isEmpty(first.income))
				{
					first.income = second.income;
				}

				if (TextUtils.isEmpty(first.education))
				{
					first.education = second.education;
				}

				if (TextUtils.isEmpty(first.interests))
				{
					first.interests = second.interests;
				}

				if (TextUtils.isEmpty(first.company))
				{
					first.company = second.company;
				}

				if (TextUtils.isEmpty(first.religion))
				{
					first.religion = second.religion;
				}
			}
			
			CalldoradoApplication.getInstance(context).getTargeting().saveProfile(
					first, "allInOne");
		}
		else
		{
			// With no priority list, null is saved under "allInOne".
			CalldoradoApplication.getInstance(context).getTargeting().saveProfile(
				null, "allInOne");
		}
	}
}
