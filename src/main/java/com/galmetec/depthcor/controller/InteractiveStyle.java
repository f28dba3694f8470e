/*
 * Builds the interactive correction layout. It adds, in this order, a base-curve track, a depth
 * track, a curve-to-correct track and a preview track holding two curves. Each curve gets the
 * standard or compared color, is made non-deletable and is registered with the CorrectDataManager.
 */
package com.galmetec.depthcor.controller;

import com.galmetec.logFrame.ObjectInfo;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.shape.curve.commoncurve.CommonCurve;
import com.galmetec.logplot.shape.curve.commoncurve.CommonCurveHead;
import com.galmetec.logplot.shape.curve.commoncurve.CommonCurveInfo;
import com.galmetec.logplot.shape.track.Track;

class InteractiveStyle implements DisplayStyle {

	/**
	 * One width shared by the three curve tracks; it is static, so a change applies to every
	 * instance.
	 */
	private static double trackWidth = 80;

	@Override
	public void display(LogPlotCanvas plotCanvas, CorrectDataManager manager) {
		plotCanvas.getModel().getWell().setModifyByWellDepth(false);
		// One CommonCurveInfo instance serves all four addCurve calls.
		ObjectInfo curveObjectInfo = new CommonCurveInfo();
		Track track;
		CommonCurve curve;
		// 2: 曲线道, 1: 深度道
		track = plotCanvas.addTrack(2, false);
		track.setTrackWidth(trackWidth);
		track.getTrackHead().setLabel(CorrectParameter.standardTrackLabel);
		curve = (CommonCurve) track.addCurve(curveObjectInfo, false, false);
		((CommonCurveHead) curve.getCurveHead()).getAttribute().setLineColor(standardColor);
		((CommonCurveHead) curve.getCurveHead()).setDeleteable(false);
		// The manager keeps this curve as the datum curve.
		manager.setDatumCurve(curve);
		// The depth track holds no curve and keeps its default width; its label is set through the
		// track title.
		track = plotCanvas.addTrack(1, false);
		track.getTrackHead().getTrackTitle().setLabel(CorrectParameter.depthTrackLabel);
		track = plotCanvas.addTrack(2, false);
		track.setTrackWidth(trackWidth);
		track.getTrackHead().setLabel(CorrectParameter.correctedTrackLabel);
		curve = (CommonCurve) track.addCurve(curveObjectInfo, false, false);
		((CommonCurveHead) curve.getCurveHead()).getAttribute().setLineColor(comparedColor);
		((CommonCurveHead) curve.getCurveHead()).setDeleteable(false);
		manager.setCorrectedCurve(curve);

		// The preview track overlays two curves, the datum in the standard color and the corrected
		// curve in the compared color, so their alignment can be compared in one track.
		track = plotCanvas.addTrack(2, false);
		track.setTrackWidth(trackWidth);
		track.getTrackHead().setLabel(CorrectParameter.displayTrackLabel);
		curve = (CommonCurve) track.addCurve(curveObjectInfo, false, false);
		((CommonCurveHead) curve.getCurveHead()).getAttribute().setLineColor(standardColor);
		((CommonCurveHead) curve.getCurveHead()).setDeleteable(false);
		manager.setPreviewDatumCurve(curve);
		curve = (CommonCurve) track.addCurve(curveObjectInfo, false, false);
		((CommonCurveHead) curve.getCurveHead()).getAttribute().setLineColor(comparedColor);
		((CommonCurveHead) curve.getCurveHead()).setDeleteable(false);
		manager.setPreviewCorrectedCurve(curve);
	}
}
