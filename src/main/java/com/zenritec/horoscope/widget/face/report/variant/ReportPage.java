/*
 * Base class for the face report pages. It wires up the column views, click handling, lock state,
 * image loading and analytics uploads shared by the page subclasses. bindViews must come first: it
 * stores the root view, creates the animation helper, asks the subclass for its column id sets
 * through collectViewIds, registers them with the selector, binds the column clicks and only then
 * calls startReport. Column clicks are published through a LiveData, and only while the page is
 * unlocked. getReportType drives the column count, the toggle ids and the blurred-image index.
 */
package com.zenritec.horoscope.widget.face.report.variant;

import android.arch.lifecycle.MutableLiveData;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.base.network.response.HttpResponse;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.rule.RuleSet;
import com.zenritec.horoscope.engine.viewmodel.FaceMergeViewModel;
import com.zenritec.horoscope.entity.model.horoscope.face.IFaceResult;
import com.zenritec.horoscope.utils.CollectionUtils;
import com.zenritec.horoscope.utils.ViewUtils;
import com.zenritec.horoscope.utils.helper.ChoiceSelector;
import com.zenritec.horoscope.utils.helper.PropertyAnimatorBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public abstract class ReportPage
{
	/**
	 * Created in bindViews from the root view. Subclasses use it for their slide and fade
	 * animations, so it is null until bindViews has run.
	 */
	protected PropertyAnimatorBuilder helper;

	protected View rootView;

	/**
	 * Holds the first view id of each column. Its length comes from getColumnCount.
	 */
	protected int[] viewIds;

	/**
	 * Receives the column index of each click made while unlocked. Observers get it through
	 * getClickEvents.
	 */
	private MutableLiveData<Integer> clickEvents = new MutableLiveData<>();

	private boolean locked;

	protected abstract void collectViewIds(Map<Integer, int[]> map);

	protected abstract void startReport(boolean isFirstLaunch);

	public int getColumnCount()
	{
		// Type 14 has 5 columns and type 12 has 4. Every other type, including 11, has 3.
		int columnCount = 3;
		switch (getReportType())
		{
		case 14:
			columnCount = 5;
			break;
		case 12:
			columnCount = 4;
			break;
		}
		return columnCount;
	}

	public void bindViews(boolean outputState, View rootView, ChoiceSelector<View> choiceSelector)
	{
		// rootView and helper must be set before collectViewIds and startReport, because
		// subclasses call findView and use helper from there. startReport receives outputState
		// unchanged.
		this.rootView = rootView;
		helper = PropertyAnimatorBuilder.create(rootView);
		viewIds = new int[getColumnCount()];
		Map<Integer, int[]> idMap = new HashMap<>();
		collectViewIds(idMap);
		for (Map.Entry<Integer, int[]> entry : idMap.entrySet())
		{
			final int column = entry.getKey();
			int[] toolIds = entry.getValue();
			View[] currentViews = ViewUtils.findViews(rootView, toolIds);
			choiceSelector.addTag(column, currentViews);
			// Each key from collectViewIds must be below getColumnCount, or this write goes past
			// the end of viewIds. The first view of each column is the click target.
			viewIds[column] = toolIds[0];
			bindClick(currentViews[0], column);
		}
		startReport(outputState);
	}

	private void bindClick(View view, final int index)
	{
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Clicks that arrive while the page is locked are dropped, not queued.
				if (!locked)
				{
					postClick(index);
				}
			}
		});
	}

	public int[] getToggleIds()
	{
		List<Integer> idList = new ArrayList<>();
		idList.add(R.id.ov);
		if (getReportType() != 12)
		{
			idList.add(R.id.ow);
		}
		return CollectionUtils.toIntArray(idList);
	}

	public abstract int getReportType();

	public void loadImage(int index, List<View> toolViews, FaceMergeViewModel mergeViewModel)
	{
		ImageView imageView = (ImageView) toolViews.get(0);
		// A bitmap already held for this index (the photo, or its merge result) wins. The blurred
		// bitmap is only used when none is held.
		Bitmap bitmap = mergeViewModel.getSourceBitmap(index);
		if (bitmap == null)
		{
			bitmap = getBlurredBitmap(index, mergeViewModel);
		}
		imageView.setImageBitmap(bitmap);
	}

	public void loadFallbackImage(int index, List<View> toolViews, FaceMergeViewModel mergeViewModel)
	{
		Bitmap blurredBitmap = getBlurredBitmap(index, mergeViewModel);
		ImageView imageView = (ImageView) toolViews.get(0);
		imageView.setImageBitmap(blurredBitmap);
	}

	public abstract void onSwitch(int column, int nextColumn, boolean fromUser);

	public void setResult(IFaceResult result)
	{
	}

	public void onSwitchDone(int column, int nextColumn, boolean fromUser)
	{
	}

	public void setLocked(boolean locked)
	{
		this.locked = locked;
	}

	public abstract Observable<HttpResponse> fetchResult(int index, FaceMergeViewModel mergeViewModel);

	public abstract boolean handleError(int code);

	public void onSave()
	{
	}

	public void onSaveResult(boolean success)
	{
	}

	public abstract String getShutterTag(int index);

	public void onShown()
	{
	}

	public void onHidden()
	{
	}

	public void reportResults(int[] variants)
	{
	}

	protected void postClick(int index)
	{
		// LiveData.setValue has to be called on the main thread, which view click callbacks
		// already satisfy.
		clickEvents.setValue(index);
	}

	public MutableLiveData<Integer> getClickEvents()
	{
		return clickEvents;
	}

	public <T extends View> T findView(int id)
	{
		return (T) rootView.findViewById(id);
	}

	protected boolean isSupported()
	{
		return RuleSet.checkFallback(getReportType());
	}

	/**
	 * Fields that are left out are sent as "-1".
	 */
	public void reportEvent(String viewName)
	{
		reportEvent(viewName, "-1", "-1");
	}

	public void reportEvent(String viewName, String eventType)
	{
		reportEvent(viewName, eventType, "-1");
	}

	public void reportEvent(String viewName, String eventType, String eventValue)
	{
		StatisticsUploader.getInstance().newBuilder(viewName).setAction(eventType).setStatus(eventValue).upload();
	}

	private Bitmap getBlurredBitmap(int index, FaceMergeViewModel mergeViewModel)
	{
		int reportType = getReportType();
		// the aging report (type 11) always takes the blurred bitmap at index 0
		if (reportType == 11)
		{
			index = 0;
		}
		return mergeViewModel.getBlurredBitmap(index);
	}
}
