/*
 * Contract for building correction tracks on a canvas and registering their curves with a manager.
 */
package com.galmetec.depthcor.controller;

import com.galmetec.logplot.canvas.LogPlotCanvas;

import java.awt.Color;

interface DisplayStyle {

	Color standardColor = Color.RED.darker();
	Color comparedColor = Color.GREEN.darker();

	void display(LogPlotCanvas plotCanvas, CorrectDataManager manager);
}
