/*
 * Holds the settings for automatic depth correction, with defaults, read one by one by
 * DepthCorrectFactory.autoCorrectDepth.
 */
package com.galmetec.depthcor.process;

public class CorrectAutoParameter
{
	private double depthPreShift = 0.0;
	/**
	 * 0.88f is a float literal widened to double, so the stored default is the float's nearest
	 * value, not exactly 0.88.
	 */
	private double relatedFactor = 0.88f;
	/**
	 * Length of the matching window and of the extra search span, in the curves' depth units.
	 */
	private double windowLength = 10;
	private double rangeLength = 5.0;
	private boolean positiveRelated = true;
	/**
	 * Copied into ReadMode.interpolationMode for every curve read during auto correction.
	 */
	private byte interpolationMode = 0;

	public double getDepthPreShift()
	{
		return depthPreShift;
	}

	public void setDepthPreShift( double depthPreShift )
	{
		this.depthPreShift = depthPreShift;
	}

	public double getRangeLength()
	{
		return rangeLength;
	}

	public void setRangeLength( double rangeLength )
	{
		this.rangeLength = rangeLength;
	}

	public double getRelatedFactor()
	{
		return relatedFactor;
	}

	public void setRelatedFactor( double relatedFactor )
	{
		this.relatedFactor = relatedFactor;
	}

	public double getWindowLength()
	{
		return windowLength;
	}

	public void setWindowLength( double windowLength )
	{
		this.windowLength = windowLength;
	}

	public boolean isPositiveRelated()
	{
		return positiveRelated;
	}

	public void setPositiveRelated( boolean positiveRelated )
	{
		this.positiveRelated = positiveRelated;
	}

	public byte getInterpolationMode()
	{
		return interpolationMode;
	}

	public void setInterpolationMode( byte interpolationMode )
	{
		this.interpolationMode = interpolationMode;
	}
}
