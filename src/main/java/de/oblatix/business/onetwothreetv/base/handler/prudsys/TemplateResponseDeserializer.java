/*
 * Turns a recommendation response JSON into a TemplateResponse for Gson. The "globalattributes"
 * object is mapped to GlobalInfo, and the "box1" and "box2" entries under "recommendations" are
 * each read by parseBox into a Box of RecommendationItem values. Each item takes its product
 * number from data.UID, its show format from data.param17 and its tracking token from
 * attributes.trackingtoken.
 */
package de.oblatix.business.onetwothreetv.base.handler.prudsys;

import android.util.Log;

import common.PriceFormatter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.oblatix.business.onetwothreetv.base.apis.Box;
import de.oblatix.business.onetwothreetv.base.apis.RecommendationItem;
import de.oblatix.business.onetwothreetv.base.model.prudsys.TemplateResponse;

import java.lang.reflect.Type;
import java.util.LinkedList;

public class TemplateResponseDeserializer implements JsonDeserializer<TemplateResponse>
{
	/**
	 * Deserializes the JsonElement to box
	 *
	 * @param boxName                the name of the box
	 * @param recommendationsElement the recommendations object
	 * @return the box
	 */
	private Box parseBox(String boxName, JsonObject recommendationsElement)
	{
		Box box = new Box();
		LinkedList<RecommendationItem> itemList = new LinkedList<RecommendationItem>();
		// The list is attached before any parsing, so every returned box has a non-null item list,
		// even when the box entry is absent or parsing fails.
		box.setItems(itemList);

		JsonObject boxObject = recommendationsElement.getAsJsonObject(boxName);
		if (boxObject == null)
		{
			// A missing box entry is not treated as an error; the caller gets a box with no items.
			return box;
		}
		try
		{
			JsonArray content = boxObject.getAsJsonArray("content");
			for (int i = 0; i < content.size(); i++)
			{
				JsonObject itemJson = content.get(i).getAsJsonObject();

				JsonObject dataJson = itemJson.getAsJsonObject("data");
				Long uid = dataJson.get("UID").getAsLong();
				JsonElement formatJson = dataJson.get("param17");
				// -1 marks an item whose data object has no param17 member.
				int format = -1;
				if (formatJson != null)
				{
					format = formatJson.getAsInt();
				}
				JsonObject attributesJson = itemJson.getAsJsonObject("attributes");
				String trackingToken = attributesJson.get("trackingtoken").getAsString();

				RecommendationItem item = new RecommendationItem();
				item.setProductNumber(uid);
				item.setTrackingToken(trackingToken);
				item.setShowFormatId(format);

				box.getItems().add(item);
			}
		}
		catch (Exception e)
		{
			// Any malformed item ends the loop: a missing content array, data or attributes
			// object, UID or trackingtoken, or a value of the wrong type. The error is reported to
			// Crashlytics, and the box keeps the items added before it. For example, if the third
			// item lacks a trackingtoken, the box is returned with two items.
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		return box;
	}

	@Override
	public TemplateResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
	{
		// GlobalInfo is parsed with a Gson from PriceFormatter's builder rather than with the
		// supplied context, so that mapping follows the builder's settings.
		Gson gson = PriceFormatter.createGsonBuilder().create();
		JsonObject jsonObject = json.getAsJsonObject();
		TemplateResponse.GlobalInfo globalInfo = gson.fromJson(jsonObject.getAsJsonObject("globalattributes"), TemplateResponse.GlobalInfo.class);
		Log.d("TVD", "Global service: " + globalInfo.getService());

		JsonObject recommendationsElement = jsonObject.getAsJsonObject("recommendations");

		TemplateResponse response = new TemplateResponse();
		response.setGlobal(globalInfo);
		response.setBox1(parseBox("box1", recommendationsElement));
		response.setBox2(parseBox("box2", recommendationsElement));

		return response;
	}
}
