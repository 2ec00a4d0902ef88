/*
 * Shows a spinner of popularity categories above a grid of recommended pals for the selected
 * category, with both loaded from a web service. setUpView wires the grid click and the spinner,
 * and starts the category request with type 2 so that the popularity parser reads the reply.
 * Choosing a category sends its id in a pal-list request; parseRecommendedPals builds Pal objects,
 * and the updater shows them in a new GridViewAdapter. Tapping a pal opens MyPalDetailsFragment
 * with that pal attached.
 */
package com.valvatix.socialnumber.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Spinner;

import com.valvatix.socialnumber.MainActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.SplashActivity;
import com.valvatix.socialnumber.adapters.GridViewAdapter;
import com.valvatix.socialnumber.adapters.RecomendedGroupCategoryAdapter;
import com.valvatix.socialnumber.asynctask.GetResponceFromUrlTask;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.pojos.GridViewAdapterItem;
import com.valvatix.socialnumber.pojos.Pal;
import com.valvatix.socialnumber.pojos.RecomendedGroupCategory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendedPalsFragment extends Fragment 
{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
	
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.layout_recommended_pales, null);
		setUpView(rootView);
		return rootView;
	}
	@Override
	public void onResume() {
		super.onResume();
		((MainActivity)getActivity()).setHeaderText("Recommended Pals");
	}
	private void setUpView(View rootView) 
	{
		
		// Both views are final so that the anonymous listeners and updaters below can keep using
		// them after setUpView returns.
		final GridView gvPalsPopularity  = (GridView) rootView.findViewById(R.id.gv_recommended_pals_popularity);
		final Spinner spinnerPopularity = (Spinner) rootView.findViewById(R.id.spinner_recomended_pal_by_popularity_categories);

		gvPalsPopularity.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Pal myPal = (Pal) parent.getItemAtPosition(position);
				getPalDescription(myPal);
				
			}
		});
		// Passing 2, or any value other than 1, selects parseRecommendedCategoryByPopularity for
		// this reply.
		getRecommendedPalsCategory(spinnerPopularity, "https://www.service.example/mobile_api/PalsPopularityBasedList",2);
		

		spinnerPopularity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// The cast assumes the spinner is filled by getRecommendedPalsCategory, whose
				// adapter holds RecomendedGroupCategory items.
				RecomendedGroupCategory category = (RecomendedGroupCategory) parent.getItemAtPosition(position);
				getRecommendedPalsList(gvPalsPopularity, "https://www.service.example/mobile_api/PalsPopularityBasedList", category.getCategoryId());
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	}
	
	// type 1 parses interest categories, any other value popularity categories
	private void getRecommendedPalsCategory(final Spinner spinner, String url, final int type) 
	{
		ResponseParser<RecomendedGroupCategory> responseParser = new ResponseParser<RecomendedGroupCategory>() 
		{
			@Override
			public ArrayList<RecomendedGroupCategory> parse(String result) 
			{
				// The two category replies use different keys, catList with cat_name against
				// CatList with category_name, so type decides which key set is read.
				if(type ==1)
					return parseRecommendedCategoryByIntrest(result);
				else
					return parseRecommendedCategoryByPopularity(result);
			}

			@Override
			public String parseString(String result) {
				return null;
			}
		};
		
		UIUpdater<RecomendedGroupCategory> uiUpdater = new UIUpdater<RecomendedGroupCategory>() {
			
			@Override
			public void updateUI(ArrayList<RecomendedGroupCategory> result) {
				// Each reply builds a new adapter, replacing whatever categories the spinner
				// showed before.
				RecomendedGroupCategoryAdapter adapter = new RecomendedGroupCategoryAdapter(getActivity(), result);
				spinner.setAdapter(adapter);
			}
			
			@Override
			public void updateUI(String result) {
				
			}
		};
		new  GetResponceFromUrlTask<RecomendedGroupCategory>(getActivity(), makeJsonObjectRequest(), responseParser,
				uiUpdater).execute(url);
		
	}
	/**
	 * The body carries only the access token; on a JSONException it is nulled and the task
	 * receives null.
	 */
	private JSONObject makeJsonObjectRequest() 
	{
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject();
				jsonObject.put("AccessToken", SplashActivity.pref.getAccessToken());
			} catch (JSONException e) {
				e.printStackTrace();
				jsonObject = null;
			}
			return jsonObject;
		}
	private ArrayList<RecomendedGroupCategory> parseRecommendedCategoryByIntrest(String responce)
	{
		try 
		{
			JSONObject jObject  = new JSONObject(responce);
			ArrayList<RecomendedGroupCategory> list = new ArrayList<RecomendedGroupCategory>();
			JSONArray jArray;
			// A list comes back only when Status is "1"; any other status, a missing key or
			// malformed JSON yields null.
			if(jObject.getString("Status").equals("1"))
			{
				jArray = jObject.getJSONArray("catList");
				for(int i =0; i<jArray.length(); i++)
				{
					RecomendedGroupCategory category = new RecomendedGroupCategory();
					category.setCategoryId(jArray.getJSONObject(i).getString("categoryId"));
					category.setName(jArray.getJSONObject(i).getString("cat_name"));
					list.add(category);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	private ArrayList<RecomendedGroupCategory> parseRecommendedCategoryByPopularity(String responce)
	{
		try 
		{
			JSONObject jObject  = new JSONObject(responce);
			ArrayList<RecomendedGroupCategory> list = new ArrayList<RecomendedGroupCategory>();
			JSONArray jArray;
			if(jObject.getString("Status").equals("1"))
			{
				jArray = jObject.getJSONArray("CatList");
				for(int i =0; i<jArray.length(); i++)
				{
					RecomendedGroupCategory category = new RecomendedGroupCategory();
					category.setCategoryId(jArray.
							getJSONObject(i).getString("categoryId"));
					category.setName(jArray.
							getJSONObject(i).getString("category_name"));
					list.add(category);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The pal goes to the details screen as a Serializable under "MyPalObject", with an int "Type"
	 * of 1 next to it in the same bundle.
	 */
	protected void getPalDescription(Pal myPal) 
	{
		MyPalDetailsFragment myPalDetailsFrag = new MyPalDetailsFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("MyPalObject", myPal);
		bundle.putInt("Type", 1);
		myPalDetailsFrag.setArguments(bundle);
		((MainActivity)getActivity()).pushFragments(myPalDetailsFrag, true, true);
	}
	
	private void getRecommendedPalsList(final GridView gridView, String url, String id) 
	{
		ResponseParser<GridViewAdapterItem> responseParser = new  ResponseParser<GridViewAdapterItem>() 
		{
			@Override
			public ArrayList<GridViewAdapterItem> parse(String result) 
			{
				return parseRecommendedPals(result);
			}

			@Override
			public String parseString(String result) {
				return null;
			}
		};
		
		UIUpdater<GridViewAdapterItem> uiUpdator = new UIUpdater<GridViewAdapterItem>() {

			@Override
			public void updateUI(ArrayList<GridViewAdapterItem> result) {
					// A new GridViewAdapter on each reply replaces the grid's earlier contents
					// with the pals from the latest category.
					GridViewAdapter gridViewAdapter = new GridViewAdapter(getActivity(), result);
					gridView.setAdapter(gridViewAdapter);
					
			}

			@Override
			public void updateUI(String result) {
				
			}
		};
		new GetResponceFromUrlTask<GridViewAdapterItem>(getActivity(), makeRecommendedPalJsonRequest(id),
				responseParser, uiUpdator).execute(url);
	}

	/**
	 * Unlike the other body builders here, a JSONException does not null the object, so whatever
	 * was put before the failure is still returned.
	 */
	private JSONObject makeRecommendedPalJsonRequest(String id) 
	{
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("AccessToken", SplashActivity.pref.getAccessToken());
			jsonObject.put("CategoryId", id);
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("Exception :: " + e);
		}
		return jsonObject;
	}

	protected ArrayList<GridViewAdapterItem> parseRecommendedPals(String result) 
	{
		System.out.println("json :: " + result);
		// The list is created before parsing, so a success reply with an empty PalList returns an
		// empty list rather than null.
		ArrayList<GridViewAdapterItem> myPalsList = new ArrayList<GridViewAdapterItem>();
		try {
			JSONObject jsonObj = new JSONObject(result);
			// Success here is judged by Message, trimmed and compared without case, so " Success "
			// passes; the other parsers in these fragments check Status "1" instead.
			if (jsonObj.getString("Message").trim()
					.equalsIgnoreCase("success")) 
			{
				JSONArray jsonArray = jsonObj.getJSONArray("PalList");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); ++i) 
					{
						Pal pal = new Pal();
						// UserImage and SocialNumber are stored as received, while each later
						// field is checked for the text "null".
						pal.setUserImage(((JSONObject) jsonArray.get(i)).getString("UserImage"));
						pal.setSocialNumber(((JSONObject) jsonArray.get(i)).getString("SocialNumber"));
						String email = ((JSONObject) jsonArray.get(i)).getString("Email");
						// org.json's getString turns a JSON null into the string "null", so
						// {"Email": null} becomes "null" here and is replaced by "Not Available.".
						if(email.equals("null"))
							email = "Not Available.";
						pal.setEmail(email);
						String intrest = jsonArray.getJSONObject(i).getString("interest");
						if(intrest.equals("null"))
							intrest= "Not Available.";
						pal.setInterest(intrest);
						String dob = jsonArray.getJSONObject(i).getString("DOB");
						if(dob.equals("null"))
							dob="Not Available.";
						pal.setDOB(dob);
						String religion = jsonArray.getJSONObject(i).getString("Religion");
						if(religion.equals("null"))
							religion="Not Available.";
						pal.setReligion(religion);
						String ethnicity = jsonArray.getJSONObject(i).getString("Ethinicity");
						if(ethnicity.equals("null"))
							ethnicity="Not Available.";
						pal.setEthinicity(ethnicity);
						String interestedInRelationWith = jsonArray.getJSONObject(i).getString("InterestedInRelationWith");
						if(interestedInRelationWith.equals("null"))
							interestedInRelationWith="Not Available.";
						pal.setInterestedInRelationWith(interestedInRelationWith);
						String location = jsonArray.getJSONObject(i).getString("Location");
						if(location.equals("null"))
							location="Not Available.";
						pal.setLocation(location);
						String education = jsonArray.getJSONObject(i).getString("Education");
						if(education.equals("null"))
							education="Not Available.";
						pal.setEducation(education);
						String interestInJobs = jsonArray.getJSONObject(i).getString("InterestInJobs");
						if(interestInJobs.equals("null"))
							interestInJobs="Not Available.";
						pal.setInterestInJobs(interestInJobs);
						myPalsList.add(pal);
					}
				}
				return myPalsList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached when Message is not success or any entry lacks one of the keys read above, so
		// the updater is handed null rather than a partial list.
		return null;
	}
}
