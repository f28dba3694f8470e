/*
 * Holds one log curve (start depth, sample interval, values) as shared state and applies edits to
 * it: piecewise shifts and stretches, whole-curve drags, interval cut, delete, offset, average,
 * repair, dip and enlarge, smoothing filters, and depth matching against a second curve.
 * setEditData or setBaseData must run first, because every operation reads startDepth, depthLevel,
 * length, depths and values, and setCorrectData resamples onto that interval and length. The
 * editing and filtering methods put their output in resultValues and resultStartDepth and never
 * write into values, so repeated calls all start from the same input unless the caller feeds a
 * result back in. getCorrelativePoints and manualDepthCorrect fill correlativePoints, which
 * autoDepthCorrect reads for its segment mapping.
 */
package com.galmetec.depthcor.editor;

/**
 * 测井原始曲线编辑主函数<br>
 * 包括： <br>
 * 1、曲线平移(水平平移，垂直平移) <br>
 * 2、曲线拉伸(垂直拉伸，水平拉伸) <br>
 * 3、曲线切割(删除，剪切，平移，平均，修复） <br>
 * 4、曲线居中(垂直居中，水平居中，顶部居中，底部居中) <br>
 * 5、曲线滤波(低通滤波，减点滤波)
 */

public class Preprocess {

	private double startDepth;// 编辑曲线起始深度

	private double[] depths;// 编辑曲线深度序列

	private double depthLevel;// 编辑曲线深度采样率

	/**
	 * Set together with depths by setEditData or setBaseData; most operations size resultValues
	 * from it, and the stretch methods derive the bottom index from it.
	 */
	private int length;// 原始编辑曲线深度点个数(length)

	private double[] values;// 编辑曲线值序列

	/**
	 * Output of the latest operation, replaced on each call; its length equals length for shifts,
	 * drags and filters but grows or shrinks for vertical stretches, depth correction, cut and
	 * delete.
	 */
	double[] resultValues;// 编辑结果值序列

	private double endDepth;// 编辑曲线结束深度

	/**
	 * Built by setCorrectData with one depth per correctValues entry; autoDepthCorrect and
	 * manualDepthCorrect take the corrected start depth from it.
	 */
	private double[] correctDepths; // 对比曲线深度序列

	/**
	 * Depth of resultValues[0]; most operations copy startDepth, verticalDrag adds dY, cutCurve
	 * uses the requested top depth, and bottomVerticalMove and the depth corrections compute a new
	 * one.
	 */
	double resultStartDepth;// 编辑结果曲线起始深度

	/**
	 * Each row is {index in the edit curve, index in the correlation curve}, with indices in
	 * ascending order once filtered by getCorrelativePoints.
	 */
	int[][] correlativePoints;// 总体匹配点数组

	/**
	 * Either the caller's array itself, when both curves share a sample interval, or a new array
	 * of length entries interpolated at the edit curve's depths.
	 */
	double[] correctValues;// 经过深度规格化的对比曲线值序列

	double correctStartDepth;// 对比曲线起始深度

	/**
	 * 相关深度判别时使用自相关系数中的默认窗长(WINDOWLENGTH*depthLevel米)
	 */
	public static final int WINDOWLENGTH = 100;

	/**
	 * 相关深度判别时使用自相关系数中的迭代步长(STEPLENGTH*depthLevel米)
	 */
	public static final int STEPLENGTH = 2;

	/**
	 * 判别相关性时候的查找范围(以待匹配点为中心，单边查找范围为SEARCHRANGE*depthLevel米)
	 */
	public static final int SEARCHRANGE = 200;

	/**
	 * 非待匹配点处的查找步长(SEARCHSTEPLENGTH*depthLevel米)
	 */
	public static final int SEARCHSTEPLENGTH = 2;

	/**
	 * 两条曲线匹配点的相关系数设定(0.0-1.0之间)
	 */
	public static final double RATE = 0.95;

	/**
	 * Returns the array from the latest operation, not a copy; it is null until an operation has
	 * run.
	 */
	public double[] getResultValues() {// 获得结果数据序列
		return resultValues;
	}

	public double getResultStartDepth() {// 获得结果曲线起始深度
		return resultStartDepth;
	}

	/**
	 * Returns the pairs left by the last getCorrelativePoints or manualDepthCorrect call, or null
	 * before either.
	 */
	public int[][] getcorrelativePoints() {
		return correlativePoints;
	}

	/**
	 * 读入编辑数据 <br>
	 * 把输入的编辑曲线数据赋值给处理程序中的数据
	 * 
	 * @param editInputStartDepth
	 *            输入的编辑数据的起始深度
	 * @param editInputValues
	 *            输入的编辑数据的数值序列
	 * @param editInputDepthLevel
	 *            输入的编辑数据的深度采样率
	 */

	// 1.编辑曲线数据归一化
	public void setEditData(double editInputStartDepth, double[] editInputValues, double editInputDepthLevel) {
		// Only a reference to the caller's array is kept, so later changes the caller makes to it
		// show up in every following operation.
		startDepth = editInputStartDepth;// 起始深度归一化
		values = editInputValues;// 数据序列归一化
		depthLevel = editInputDepthLevel;// 曲线采样率归一化
		length = editInputValues.length;// 数据点个数归一化
		// Each depth is start plus level times i, so one multiplication per sample is used instead
		// of a running sum that would accumulate rounding.
		depths = new double[editInputValues.length];
		for (int i = 0; i < editInputValues.length; i++) {
			depths[i] = editInputStartDepth + editInputDepthLevel * i;// 深度序列归一化
		}
	}

	/**
	 * 读入对比数据 <br>
	 * 把输入的对比曲线数据赋值给处理程序中的数据
	 * 
	 * @param correctInputStartDepth
	 *            输入的对比数据的起始深度
	 * @param correctInputValues
	 *            输入的对比数据的数值序列
	 * @param correctInputDepthLevel
	 *            输入的对比数据的深度采样率
	 */
	public void setCorrectData(double correctInputStartDepth, double[] correctInputValues, double correctInputDepthLevel) {// 1.对比曲线数据归一化

		// Must be called after setEditData or setBaseData, since the resampling branch reads
		// depthLevel, length and depths.
		correctStartDepth = correctInputStartDepth;// 对比曲线起始深度

		double[] correctTempDepths = new double[correctInputValues.length];
		for (int i = 0; i < correctInputValues.length; i++) {
			correctTempDepths[i] = correctInputStartDepth + correctInputDepthLevel * i;// 深度序列归一化
		}

		// Exact double comparison: only an unequal interval triggers resampling; equal intervals
		// keep the input array as it is, whatever its length.
		if (correctInputDepthLevel != depthLevel) {
			correctValues = new double[length];
			correctDepths = new double[length];
			int searchStart = 1;// 分段插值使用的临时量
			// The inner search starts where the last interpolation succeeded, so both depth series
			// must ascend; edit depths outside the correlation range match no segment and stay 0.
			for (int i = 0; i < length; i++) {
				// searchStart keeps the search moving forward only, so both depth series must ascend.
				// The exact-match branches break without advancing searchStart.
				for (int j = searchStart; j < correctTempDepths.length; j++) {
					if (correctTempDepths[j - 1] < depths[i] && depths[i] < correctTempDepths[j]) {// 插值
						// Linear interpolation: with correlation samples 10 at 100.0 m and 20 at
						// 100.2 m, an edit depth of 100.05 m gives fraction 0.25 and value 12.5.
						correctValues[i] = ((depths[i] - correctTempDepths[j - 1]) / (correctTempDepths[j] - correctTempDepths[j - 1]))
								* (correctInputValues[j] - correctInputValues[j - 1]) + correctInputValues[j - 1];
						searchStart = j;
						break;
					} else if (correctTempDepths[j - 1] == depths[i]) {
						correctValues[i] = correctInputValues[j - 1];
						break;
					} else if (correctTempDepths[j] == depths[i]) {
						correctValues[i] = correctInputValues[j];
						break;
					}
				}
			}
			// These depths count from the correlation curve's own start at the edit interval,
			// while the values above were sampled at the edit curve's depths.
			for (int i = 0; i < length; i++) {
				correctDepths[i] = correctInputStartDepth + depthLevel * i;// 深度序列归一化
			}
		} else {
			// Shares the caller's array, so the correlation values are not copied in this branch.
			correctValues = correctInputValues;
			correctDepths = new double[correctInputValues.length];
			for (int i = 0; i < correctInputValues.length; i++) {
				correctDepths[i] = correctInputStartDepth + correctInputDepthLevel * i;
			}
		}
	}

	/**
	 * 读入基准数据 <br>
	 * 把输入的基准曲线数据赋值给处理程序中的数据
	 * 
	 * @param baseInputStartDepth
	 *            输入的基准曲线数据的起始深度
	 * @param baseInputValues
	 *            输入的基准曲线数据的数值序列
	 * @param baseInputDepthLevel
	 *            输入的基准曲线数据的深度采样率
	 */
	public void setBaseData(double baseInputStartDepth, double[] baseInputValues, double baseInputDepthLevel) {
		// Fills exactly the same fields as setEditData, so whichever of the two runs last defines
		// the curve.
		startDepth = baseInputStartDepth;// 起始深度归一化
		values = baseInputValues;// 数据序列归一化
		depthLevel = baseInputDepthLevel;// 曲线采样率归一化
		length = baseInputValues.length;// 数据点个数归一化
		depths = new double[baseInputValues.length];
		for (int i = 0; i < baseInputValues.length; i++) {
			depths[i] = baseInputStartDepth + baseInputDepthLevel * i;// 深度序列归一化
		}
	}

	/**
	 * 深度-序号转换<br>
	 * 依据所给深度，按照初始化时输入的起始深度和采样率，返回对应深度点序号。<br>
	 * 
	 * @param depth
	 *            所给的深度
	 * @return 返回的深度点序号
	 */
	private int getDepthIndex(double depth) {
		int depthIndex = 0;
		// The small depthLevel/1000 added before truncation keeps a depth lying on a sample from
		// falling one index short when the division lands just below a whole number; with start
		// 100 and level 0.125, depth 100.625 gives 5.000125, hence 5. Truncation goes toward zero,
		// so depths just above startDepth give 0, and depths outside the curve give indices
		// outside 0..length-1 without any check.
		depthIndex = (int) ((depth - startDepth) / depthLevel + depthLevel / 1000);

		return depthIndex;
	}

	/**
	 * 水平平移 <br>
	 * 指定极值点进行的上下两部分的水平平移（改变X坐标值，原始深度坐标值不变）
	 * 
	 * @param dX
	 *            所移动的水平距离 ，注意方向，左负右正
	 * @param currentDepth
	 *            指定进行水平平移的极值点深度点
	 * @return 操作成功 或 失败 标识
	 */

	// 1.1 曲线水平平移
	public boolean horizonMove(double dX, double currentDepth) {

		int currentDepthIndex = 0;// 所指定深度的序号
		double upOffsetX = 0;// 水平平移时上部的分段长度
		double downOffsetX = 0;// 水平平移时下部的分段长度
		resultValues = new double[length];// 水平平移后的数组长度不变(length)

		// 水平平移时上部和下部的数据序列都要发生变化;
		currentDepthIndex = getDepthIndex(currentDepth);// 计算currentDepth的深度点序号
		// The upper offset grows from 0 at the top to nearly dX at the split, and the lower offset
		// reaches dX at the split and shrinks toward the bottom. With length 10, index 4 and dX 2,
		// samples 0 to 3 get 0, 0.5, 1, 1.5, sample 4 gets 2 and sample 9 gets 1/3. With index 0
		// the upper loop does not run, so its infinite step is never used.
		upOffsetX = dX / currentDepthIndex;// 水平平移时上部的分段长度
		downOffsetX = dX / (length - currentDepthIndex);// 水平平移时下部的分段长度

		// An index past the end makes this loop read past values, and a negative index sends the
		// lower loop down to -1; both throw.
		for (int i = 0; i < currentDepthIndex; i++) {// 需要循环的次数为currentDepthIndex
			resultValues[i] = values[i] + upOffsetX * i;
		}
		int stepFromBottom = 1;// 临时量，用于从底部向上取值
		for (int i = (length - 1); i >= currentDepthIndex; i--) {
			resultValues[i] = values[i] + downOffsetX * stepFromBottom;
			stepFromBottom = stepFromBottom + 1;// 逐点取值
		}
		resultStartDepth = startDepth;
		return true;
	}

	/**
	 * 垂直平移 <br>
	 * 指定极值点进行的上下两部分的垂直平移（改变深度坐标值，原始曲线X值不变）
	 * 
	 * @param dY
	 *            所移动的垂直距离，注意方向，上负下正
	 * @param currentDepth
	 *            指定进行垂直平移的极值点深度点
	 * @return 操作成功 或 失败 标识
	 */

	// 1.2 曲线垂直平移
	public boolean verticalMove(double dY, double currentDepth) // currentdepth
	{ // 是极值点深度点
		int currentDepthIndex = 0; // 所指定深度的序号
		currentDepthIndex = getDepthIndex(currentDepth);// 计算currentDepth的深度点序号
		double upOffsetY = 0;// 垂直平移时上部的分段长度
		double downOffsetY = 0;// 垂直平移时下部的分段长度

		double[] tempDepths = new double[length];
		double[] tempValues = new double[length];

		// A false return happens before resultValues is reassigned, so the previous result stays
		// readable.
		if (currentDepthIndex > (values.length - 1) || currentDepthIndex < 0) { // 判断所输入的深度是否越界
			return false;
		}
		// 垂直平移时上部和下部的数据序列都要发生变化;
		upOffsetY = dY / currentDepthIndex;// 垂直平移时上部的分段长度
		downOffsetY = dY / (length - currentDepthIndex);// 垂直平移时下部的分段长度
		resultValues = new double[length];
		for (int i = 0; i < currentDepthIndex; i++) {// 需要循环的次数为currentDepthIndex
			tempValues[i] = values[i];
			tempDepths[i] = depths[i] + upOffsetY * i;
		}
		int stepFromBottom = 1;// 临时量，用于从底部向上取值
		for (int i = (length - 1); i >= currentDepthIndex; i--) {
			tempValues[i] = values[i];
			tempDepths[i] = depths[i] + downOffsetY * stepFromBottom;
			stepFromBottom += 1;// 逐点取值
		}
		// The shifted depths are reinterpolated back onto the original uniform depths; grid depths
		// that no shifted segment brackets, such as those exposed above a downward shift, keep 0.
		int searchStart = 1;
		for (int i = 0; i < (length); i++) {
			for (int j = searchStart; j < length; j++) {
				if (tempDepths[j - 1] < depths[i] && depths[i] < tempDepths[j]) {// 插值
					resultValues[i] = ((depths[i] - tempDepths[j - 1]) / (tempDepths[j] - tempDepths[j - 1]))
							* (values[j] - values[j - 1]) + values[j - 1];
					searchStart = j;
					break;
				} else if (tempDepths[j - 1] == depths[i]) {
					resultValues[i] = values[j - 1];
					break;
				} else if (tempDepths[j] == depths[i]) {
					resultValues[i] = values[j];
					break;
				}
			}
		}
		resultStartDepth = startDepth;
		return true;
	}

	/**
	 * 曲线拉伸（顶部水平拉伸、垂直拉伸）（如有数据丢失，用临近点的平均值补齐) <br>
	 * 由曲线端点（顶部）控制曲线的拉伸（包括水平和垂直） 重新采样，
	 * 
	 * @param dX
	 *            曲线水平移动的总距离
	 * @return 操作结果
	 */

	// 1.3 曲线顶部水平拉伸
	public boolean topHorizonMove(double dX) {
		int bottomDepthIndex = 0;// 所指定深度的序号
		double upOffsetX = 0;// 水平向左或者向右平移时上部分段的长度
		// The end depth is recomputed from length so that getDepthIndex returns length - 1 for it.
		endDepth = startDepth + depthLevel * (length - 1);
		bottomDepthIndex = getDepthIndex(endDepth);// 计算底部深度的序号，也是拉伸后曲线的长度
		// The offset grows from 0 at the top sample to dX at the bottom; with length 5 and dX 2
		// the samples move by 0, 0.5, 1, 1.5 and 2. A single-sample curve gives index 0, and 0
		// times the infinite step makes its only result NaN.
		upOffsetX = dX / bottomDepthIndex;// 拉伸时每个深度（相对于bottomDepthIndex），右移或者左移的长度
		resultValues = new double[bottomDepthIndex + 1];// 拉伸后的曲线长度为bottomDepthIndex+1
		int resultIndex = 0;
		for (int i = 0; i < (bottomDepthIndex + 1); i++) {// 需要循环的次数为bottomDepthIndex+1
			resultValues[resultIndex] = values[i] + upOffsetX * resultIndex;
			resultIndex = resultIndex + 1;// 逐点取值向左或者向右平移，
		}
		resultStartDepth = startDepth;
		return true;
	}

	/**
	 * 曲线顶部垂直拉伸
	 * 
	 * @param dY
	 *            dY:移动的总距离
	 * @return 操作结果
	 */
	public boolean topVerticalMove(double dY) {

		int bottomDepthIndex = 0;// 指定的垂直移动的下部底点的序号
		double upOffsetY = 0;// 垂直拉伸时每点的深度增量
		endDepth = startDepth + depthLevel * (length - 1);// 结束深度的曲线值
		bottomDepthIndex = getDepthIndex(endDepth);
		// Sample i is moved down by upOffsetY times i, so the top stays fixed and the bottom
		// sample moves by dY.
		upOffsetY = dY / bottomDepthIndex;// upOffsetY是单位长度积分步长的变化量
		double[] tempDepths = new double[bottomDepthIndex + 1]; // 存放计算的深度值
		double[] tempValues = new double[bottomDepthIndex + 1]; // 存放计算的深度值对应的值

		int count = 0;
		for (int i = 0; i < (bottomDepthIndex + 1); i++) {
			tempValues[count] = values[i];// 向量的方式
			tempDepths[count] = depths[i] + upOffsetY * (count);// 向量的方式
			count = count + 1;// 逐点取值向上或者向下平移
		}
		// The stretched span in whole samples: with 11 samples at 0.1 m and dY 0.5 the span grows
		// from 1.0 m to 1.5 m, so changedNumber is 15 and the result has 16 points.
		int changedNumber = (int) ((tempDepths[count - 1] - tempDepths[0]) / depthLevel + depthLevel / 1000);// 修改区间的点数

		resultValues = new double[changedNumber + 1];
		double[] depthTemp = new double[changedNumber + 1]; // 存储进行计算的深度值

		// 深度结果值序列，长度是内部计算的序列长度
		if ((changedNumber + 1) > length) { // 拉伸后的长度超过原长度时，需要扩充原长度。

			// A longer result needs a fresh grid from startDepth; the shorter branch below reuses
			// depths, which holds the same grid values.
			for (int i = 0; i < (changedNumber + 1); i++) {
				depthTemp[i] = startDepth + depthLevel * i;// 新的深度值计算
			}// 采样间隔按照原来的采样率

			for (int i = 0; i < (changedNumber + 1); i++) { // 将新的数据序列插入
				for (int j = 1; j < (count); j++) {

					// 判断点的位置，归属哪一段，然后把采样点的值赋予处理后的值，默认把起始点定为合法点。
					if (tempDepths[j - 1] <= depthTemp[i] && depthTemp[i] <= tempDepths[j]) {
						// Each grid depth takes the plain mean of the two stretched samples
						// bracketing it, not a distance-weighted value, and a grid depth bracketed
						// by none keeps 0.
						resultValues[i] = (tempValues[j - 1] + tempValues[j]) / 2;
						break;// 找到一个合适的点就可以了
					}
				}

			}
		}

		else {
			for (int i = 0; i < (changedNumber + 1); i++) {
				for (int j = 1; j < (count); j++) {
					// 判断点的位置，归属哪一段，然后把采样点的值赋予处理后的值，默认把起始点定为合法点。
					if (tempDepths[j - 1] <= depths[i] && depths[i] <= tempDepths[j]) {
						resultValues[i] = (tempValues[j - 1] + tempValues[j]) / 2;
						break;// 找到一个合适的点就可以了
					}
				}
			}
		}
		resultStartDepth = startDepth;
		return true;

	}

	/**
	 * 曲线底部水平拉伸（如有数据丢失，用临近点的平均值补齐）
	 * 
	 * @param dX
	 *            曲线水平移动的总距离
	 * @return 操作结果
	 */
	public boolean bottomHorizonMove(double dX) {
		int bottomDepthIndex = 0;// 所指定深度的序号
		double upOffsetX = 0;// 水平向左或者向右平移时分段的长度
		endDepth = startDepth + depthLevel * (length - 1);
		bottomDepthIndex = getDepthIndex(endDepth);// 计算底部深度的序号，也是拉伸后曲线的长度
		// The per-sample offset is applied counting up from the bottom, so the bottom value stays
		// put and the top value moves by dX; with length 5 and dX 2 the offsets from top to bottom
		// are 2, 1.5, 1, 0.5, 0.
		upOffsetX = dX / bottomDepthIndex;// 拉伸时每个深度（相对于bottomDepthIndex），右移或者左移的长度

		resultValues = new double[bottomDepthIndex + 1];// 拉伸后的曲线长度为bottomDepthIndex+1
		int temp1 = 0;// 临时量，用于从底部至顶部取值
		int temp2 = bottomDepthIndex;// 从底部开始的结果序号

		for (int i = (bottomDepthIndex); i > -1; i--) { // 需要循环的次数为bottomDepthIndex+1

			// temp2 always equals i here, so each result stays at its own index and only the
			// offset runs in reverse.
			resultValues[temp2] = values[i] + upOffsetX * temp1;
			temp1 = temp1 + 1;// 逐点取值向左或者向右平移，
			temp2 = temp2 - 1;// 注意:底部的左移对应顶部的右移！！！所以temp1和temp2变化方向相反
		}
		resultStartDepth = startDepth;
		return true;

	}

	/**
	 * 曲线底部垂直拉伸(如有数据丢失，用临近点的平均值补齐)
	 * 
	 * @param dY
	 *            曲线垂直移动的总距离
	 * @return 操作结果
	 */
	public boolean bottomVerticalMove(double dY) {

		int bottomDepthIndex = 0;
		double upOffsetY = 0;// 垂直拉伸时每点的深度增量
		endDepth = startDepth + depthLevel * (length - 1);
		bottomDepthIndex = getDepthIndex(endDepth);
		// 计算底部深度的序号，拉伸后曲线的长度。
		upOffsetY = dY / bottomDepthIndex;// upOffsetY是单位长度积分步长的变化量

		double[] tempDepths = new double[bottomDepthIndex + 1]; // 存放计算的深度值
		double[] tempValues = new double[bottomDepthIndex + 1]; // 存放计算的深度值对应的值
		int count = 0;

		for (int i = (bottomDepthIndex); i > (-1); i = i - 1) {
			// The arrays are filled bottom first, so tempDepths descends and the bottom sample
			// keeps its depth while the top sample moves by dY.
			tempValues[count] = values[i];// 应该从底部往顶部取值
			tempDepths[count] = depths[i] + upOffsetY * count;
			count = count + 1;// 逐点取值向上或者向下平移
		}

		// A negative dY moves the top up and lengthens the curve: 11 samples at 0.1 m with dY -0.5
		// span 1.5 m, giving changedNumber 15.
		int changedNumber = (int) ((-tempDepths[count - 1] + tempDepths[0]) / depthLevel + depthLevel / 1000);// 修改区间的点数

		resultValues = new double[changedNumber + 1];
		double[] depthTemp = new double[changedNumber + 1]; // 存储进行计算的深度值

		// 深度结果值序列
		if ((changedNumber + 1) > length) // 拉伸后的长度超过原长度时，需要扩充原长度。
		{

			for (int i = changedNumber; i > -1; i--) {
				// The new grid ascends and ends exactly at the original bottom depth, extending
				// upward by changedNumber samples.
				depthTemp[changedNumber - i] = depths[bottomDepthIndex] - depthLevel * i;// 新的深度值计算
			}// 采样间隔按照原来的采样率

			for (int i = 0; i < (changedNumber + 1); i++) { // 将新的数据序列插入
				for (int j = 1; j < (count); j++) {
					// 由于是底部的拉伸，深度序列从底部向上递减：
					if (tempDepths[j - 1] >= depthTemp[i] && depthTemp[i] >= tempDepths[j]) {
						resultValues[i] = (tempValues[j - 1] + tempValues[j]) / 2;
						break;// 找到一个合适的点就可以了
					}

				}
				// Set on each pass with the same value, the depth of the first grid point.
				resultStartDepth = depthTemp[0];
			}

		}

		else {
			// Shrinking keeps the original grid from index bottomDepthIndex - changedNumber down
			// to the bottom: 11 samples at 0.1 m with dY 0.3 span 0.7 m, so changedNumber is 7 and
			// the 8 results start at depths[3].
			for (int i = (bottomDepthIndex - changedNumber); i < (bottomDepthIndex + 1); i++) {
				for (int j = 1; j < count; j++) {
					if (tempDepths[j - 1] >= depths[i] && depths[i] >= tempDepths[j]) {
						resultValues[i - bottomDepthIndex + changedNumber] = (tempValues[j - 1] + tempValues[j]) / 2;
						break;// 找到一个合适的点就可以了
					}

				}
			}
			// 改变开始深度
			resultStartDepth = depths[bottomDepthIndex - changedNumber];
		}

		return true;
	}

	/**
	 * 水平居中，所有点向左或者右平移相同距离 <br>
	 * 改变所有点横坐标值，平行于X轴平移；原始深度值，点的序号不变
	 * 
	 * @param dX
	 *            所移动的水平距离 ，注意方向，左负右正
	 * @return 操作成功 或 失败 标识
	 */

	// 1.4 水平居中右移
	public boolean horizonDrag(double dX) {

		resultValues = new double[length];// 水平平移后的数组长度不变(length)

		for (int i = 0; i < length; i++) {// 需要循环的长度为length
			resultValues[i] = values[i] + dX;// 只改变所输入点的横轴坐标值

		}
		resultStartDepth = startDepth;
		return true;
	}

	/**
	 * 垂直居中，所有点的深度移动相同的距离
	 * 
	 * @param dY
	 *            所移动的垂直距离
	 * @return 操作结果
	 */

	// 1.5 垂直居中上移
	public boolean verticalDrag(double dY) {

		resultValues = new double[length];// 数组长度不变(length)

		for (int i = 0; i < (length); i++) {// 逐点复制
			resultValues[i] = values[i];// 平移后数值序列不变
		}
		// Only the start depth moves; the values are copied unchanged, so every sample shifts by
		// dY.
		resultStartDepth = startDepth + dY;
		return true;
	}

	/**
	 * 自适应相关深度匹配 <br>
	 * 根据当前待匹配曲线与基准曲线的强相关特性，做出自动匹配选点处理；<br>
	 * 默认进行相关系数计算的窗长(WINDOWLENGTH*depthLevel米)； <br>
	 * 默认相关计算时窗的移动迭代步长(STEPLENGTH*depthLevel米)； <br>
	 * 相关点的查找在查找范围(默认SEARCHRANGE*depthLevel米)内，按查找步长(默认SEARCHSTEPLENGTH*depthLevel米)移动窗口进行；<br>
	 * 相关系数大于rateTemp的时候，即为两条曲线的相关点；否则为不可用点，以便进行剔除；
	 * 
	 * @param windowLength
	 *            相关系数计算时参与运算的窗长
	 * @param stepLengthTemp
	 *            相关系数计算窗口的迭代步长
	 * @param rangeLength
	 *            进行自动匹配的查找范围，从待选点位置向前或者向后延伸；
	 * @param searchStep
	 *            非待匹配点处的步长
	 * @param rateTemp
	 *            两条曲线匹配点的相关系数设定
	 * @return 两条曲线相关点的点对数组（标注当前曲线点和对比曲线对应的严格一一对应的点）
	 */
	// 1.x 自相关计算进行自动选点
	public int[][] getCorrelativePoints(double windowLength, double stepLengthTemp, double rangeLength, double searchStep,
			double rateTemp) // 在曲线连续同键点的判定中，加入相关系数检测
	{

		// 深度采样阶跃量问题，长度量纲转换
		int windowLength1 = (int) (windowLength / depthLevel);// 自相关计算窗长
		// Each length in metres becomes a whole number of samples by truncation and is then raised
		// to the class minimum: at 0.125 m per sample, a 10 m window gives 80 samples and is
		// raised to 100.
		if (windowLength1 < (WINDOWLENGTH))// 如果小于默认值
			windowLength1 = WINDOWLENGTH;

		int stepLength1 = (int) (stepLengthTemp / depthLevel);// 迭代步长
		if (stepLength1 < (STEPLENGTH))// 如果小于默认值
			stepLength1 = STEPLENGTH;

		int searchRange = (int) (rangeLength / depthLevel);// 查找范围
		if (searchRange < SEARCHRANGE)
			searchRange = SEARCHRANGE;

		int searchStepLength = (int) (searchStep / depthLevel);// 查找步长
		if (searchStepLength < (SEARCHSTEPLENGTH))
			searchStepLength = SEARCHSTEPLENGTH;

		// One coefficient per lag; lag j shifts the correlation window by searchStepLength times
		// (j minus half the lag count), so 100 lags at step 2 cover shifts from -100 to +98
		// samples.
		double[] searchRangeRate = new double[searchRange / searchStepLength];// 范围里的系数

		int[][] correlativeTemPoint1s = new int[length / stepLength1][2];// 所有窗口下，系数值最大的点对
		double[] correlativePointsRate = new double[length / stepLength1];// 最大相关系数的值

		// The bound keeps the window and half the search range inside the edit curve: with 1000
		// samples, step 2, window 100 and range 200 it evaluates 500 - 25 - 50 = 425 windows.
		for (int k = 0; k < (length / stepLength1) - (searchRange - windowLength1) / 2 / stepLength1 - windowLength1
				/ stepLength1; k++) {// 算出该深度下相关系数

			for (int j = 0; j < searchRange / searchStepLength; j++) {
				double covarianceSum = 0;// 协方差累加
				double editVarianceSum = 0;// 自相关临时点
				double correctVarianceSum = 0;// 自相关临时点
				double editSum = 0;// 均值累加
				double correctSum = 0;// 均值累加
				for (int i = 0; i < windowLength1; i++) {
					int m1 = k * stepLength1 + i;
					int m2 = k * stepLength1 + i + searchStepLength * (j - searchRange / searchStepLength / 2);
					// Indices past either end of the correlation curve are clamped to its first or
					// last sample, so lags reaching outside it repeat the end value.
					if (m2 < 0) {
						m2 = 0;
					}
					if (m2 > correctValues.length - 1) {
						m2 = correctValues.length - 1;
					}
					if (m1 > correctValues.length - 1) {
						m1 = correctValues.length - 1;
					}
					// The first pass only sums for the two window means; the second pass needs
					// those means for the centred products.
					editSum += values[m1];
					correctSum += correctValues[m2];
				}

				for (int i = 0; i < windowLength1; i++) {
					int m1 = k * stepLength1 + i;
					int m2 = k * stepLength1 + i + searchStepLength * (j - searchRange / searchStepLength / 2);
					if (m2 < 0) {
						m2 = 0;
					}
					if (m2 > correctValues.length - 1) {
						m2 = correctValues.length - 1;
					}
					if (m1 > correctValues.length - 1) {
						m1 = correctValues.length - 1;
					}
					covarianceSum = covarianceSum + (values[m1] - editSum / windowLength1)
							* (correctValues[m2] - correctSum / windowLength1);

					editVarianceSum = editVarianceSum + (values[m1] - editSum / windowLength1)
							* (values[m1] - editSum / windowLength1);

					correctVarianceSum = correctVarianceSum + (correctValues[m2] - correctSum / windowLength1)
							* (correctValues[m2] - correctSum / windowLength1);
				}

				// Pearson correlation: the divisions by the window length on top and bottom
				// cancel, so this equals covariance sum over the root of the product of variance
				// sums; a flat window gives 0/0, which is NaN.
				searchRangeRate[j] = (covarianceSum / windowLength1)
						/ Math.sqrt((editVarianceSum * correctVarianceSum / (windowLength1) / (windowLength1)));
			}

			int bestLag = 0;

			for (int i = 0; i < (searchRange / searchStepLength - 1); i++) {
				// Written as a negated >= so ties keep the earlier lag, while a NaN on either side
				// moves the choice to the later lag.
				if (!(searchRangeRate[bestLag] >= searchRangeRate[i + 1])) {

					bestLag = i + 1;
				}

			}
			// Pairs store window centres: with k 10, step 2, window 100 and best lag 53 of 100,
			// the edit index is 70 and the correlation index 20 + 3*2 + 50 = 76.
			correlativeTemPoint1s[k][0] = k * stepLength1 + windowLength1 / 2;// 本条曲线
																				// 中间点的序号，窗长考虑以奇数为宜，偶数有奇偶中值点
			correlativeTemPoint1s[k][1] = k * stepLength1
					+ (bestLag - searchRange / searchStepLength / 2) * searchStepLength + windowLength1 / 2;// 比较曲线
																											// 中间点的序号
			correlativePointsRate[k] = searchRangeRate[bestLag];
		}

		// 生成一系列可用的点对
		int[][] correlativeTemPoint2s = new int[(length / stepLength1) - 1][2];
		for (int i = 0; i < (length / stepLength1) - 1; i++) {

			// Pairs at or below the threshold stay {0, 0}, which every later step treats as
			// removed; rows past the evaluated windows have coefficient 0 and are dropped the same
			// way.
			if (correlativePointsRate[i] > rateTemp) // 如果相关系数大于设定值
			{
				// The row array is shared with the first table, so zeroing a row below changes
				// both.
				correlativeTemPoint2s[i] = correlativeTemPoint1s[i];
			}
		}
		// 1、两两取比较，如果两个斜率相同的，删除中间的一个 / 当前点和下一个点成线形相关。
		for (int i = 0; i < correlativeTemPoint2s.length - 2; i++) {

			// When two consecutive steps advance both curves by the same amounts, the middle pair
			// adds nothing to a piecewise-linear mapping and is removed: (70,76), (72,78), (74,80)
			// loses (72,78).
			if ((correlativeTemPoint2s[i + 1][0] - correlativeTemPoint2s[i][0]) == (correlativeTemPoint2s[i + 1][1]
					- correlativeTemPoint2s[i][1])
					&& (correlativeTemPoint2s[i + 2][0] - correlativeTemPoint2s[i + 1][0]) == (correlativeTemPoint2s[i
							+ 2][1] - correlativeTemPoint2s[i + 1][1])) {
				correlativeTemPoint2s[i + 1][1] = 0;
				correlativeTemPoint2s[i + 1][0] = 0;
			}
		}

		// 删除与当前点顺序相反的点对
		for (int i = 0; i < correlativeTemPoint2s.length - 1; i++) {
			for (int j = i + 1; j < correlativeTemPoint2s.length; j++) {
				// Following pairs are removed while they do not advance strictly in both indices
				// relative to pair i; the scan stops at the first that does, and an already zeroed
				// row also stops it because its product against a nonzero pair is positive.
				if ((correlativeTemPoint2s[j][0] - correlativeTemPoint2s[i][0])
						* (correlativeTemPoint2s[j][1] - correlativeTemPoint2s[i][1]) <= 0) {
					correlativeTemPoint2s[j][1] = 0;
					correlativeTemPoint2s[j][0] = 0;
				} else {
					break;
				}
			}
		}
		// 删除与当前点有相同序号的点对
		for (int i = 0; i < correlativeTemPoint2s.length - 1; i++) {
			for (int j = i + 1; j < correlativeTemPoint2s.length; j++) {
				// Removes following pairs that repeat either index of pair i, stopping at the
				// first that differs in both.
				if ((correlativeTemPoint2s[j][0] - correlativeTemPoint2s[i][0]) == 0
						|| (correlativeTemPoint2s[j][1] - correlativeTemPoint2s[i][1]) == 0) {
					correlativeTemPoint2s[j][1] = 0;
					correlativeTemPoint2s[j][0] = 0;
				} else {
					break;
				}
			}
		}

		int pairCount = 0;// 统计赋值得点的个数
		for (int i = 0; i < correlativeTemPoint2s.length; i++) {

			// An edit index of 0 marks a removed pair; kept pairs cannot have it, since every
			// window centre is at least half the window length.
			if ((correlativeTemPoint2s[i][0]) != 0) {
				pairCount = pairCount + 1;
			}
		}

		int pairIndex = 0;
		// Replaces the field that autoDepthCorrect later reads.
		correlativePoints = new int[pairCount][2];// 所有的正确对应点

		for (int i = 0; i < correlativeTemPoint2s.length; i++) {

			if ((correlativeTemPoint2s[i][0]) != 0) {
				correlativePoints[pairIndex] = correlativeTemPoint2s[i];
				pairIndex = pairIndex + 1;
			}

		}

		return correlativePoints;
	}

	/**
	 * 数字滤波--低通滤波 <br>
	 * 
	 * @param m
	 *            窗长度（奇数）
	 * @return 滤波操作结果
	 */
	public boolean filter(int m) {
		int mm = m; // mm(窗长度)应该为奇数。否则难以对称
		resultValues = new double[length];// 滤波结果长度不变

		// Tap offsets run from -m/2, and M equals m/2, so the weights are exp(-(j/M)^2); for m 5
		// they are about 0.368, 0.779, 1, 0.779, 0.368, with sum 3.293 kept in w[mm]. An even m
		// gives offsets -m/2 to m/2-1, an unbalanced window, and m 1 gives M 0 and NaN weights.
		int j = -(mm / 2);
		int filled = m / 2; // 填充点数
		double M = -(j);

		double[] g = new double[mm + 1];
		double[] w = new double[mm + 1];

		for (int i = 0; i < mm; i++) {
			w[i] = Math.pow(Math.E, -((j / M) * (j / M)));
			// 此处的M为窗宽参数，起到了与Gaussian窗函数“标准化”的作用。对于窗长为mm的窗函数，M取mm/2
			w[mm] = w[mm] + w[i];
			j += 1;
		}

		for (int i = 0; i < mm; i++) {
			// Normalising by the sum makes the taps add up to 1, so a constant curve passes
			// through unchanged; g[mm] holds that total.
			g[i] = w[i] / w[mm];// 低通滤波的系数
			g[mm] = g[mm] + g[i];
		}
		double[] pointFilled = new double[length + m - 1];
		double[] depthFilled = new double[length + m - 1];

		// The front padding repeats the first filled input values in order, not values[0], so the
		// first output mixes the opening samples twice.
		System.arraycopy(values, 0, pointFilled, 0, filled);
		System.arraycopy(depths, 0, depthFilled, 0, filled);

		System.arraycopy(values, 0, pointFilled, filled, length);
		System.arraycopy(depths, 0, depthFilled, filled, length);

		// The tail padding repeats the last value, giving m - 1 padding points in all.
		for (int i = length + filled; i < (length + m - 1); i++) {
			pointFilled[i] = values[length - 1];
			depthFilled[i] = depths[length - 1];
		}

		for (int k = 0; k < length; k++) {
			for (int i = 0; i < mm; i++) {
				// Output k weights padded points k to k+m-1, centred on values[k] when m is odd.
				resultValues[k] = resultValues[k] + g[i] * pointFilled[k + i];// 滤波输出
			}
		}
		resultStartDepth = startDepth;// 传递开始深度值
		return true;
	}

	/**
	 * 数字滤波--减点滤波 <br>
	 * 
	 * @param m
	 *            所减去的特殊点个数 原始曲线中所有不连续点，不正常点，以及所输入的噪音点；
	 * @return 滤波操作结果
	 */
	public boolean pointFilter(int m) {

		resultValues = new double[length];// 滤波结果长度不变
		double[] values = this.values.clone();// 在副本上迭代，不改动输入数据

		int i = 0;

		for (int j = 0; j < m; j++) {

			if (i >= 2 && i <= (length - 1)) {
				resultValues[i] = (0.0 * (0.0 * (values[i + 1] + values[i - 1]))) + values[i];
			}

			// These boundary lines read indices up to 3 and down to length-3, so a curve shorter
			// than four samples throws once m is positive.
			resultValues[1] = 2 * resultValues[2] - resultValues[3];// 边界处理
			resultValues[length - 1] = 2 * resultValues[length - 2] - resultValues[length - 3];// 边界处理

			if (3 <= i && i <= (length - 2)) {
				values[i] = (0.0 * (0.0
						* (resultValues[i + 2] + resultValues[i + 1] + resultValues[i - 1] + resultValues[i - 2])))
						+ resultValues[i];
			}
			values[1] = 2 * values[2] - values[3];// 边界处理
			values[2] = 0.0 * (values[1] + values[3]);// 边界处理
			values[length - 2] = 0.0 * (values[length - 1] + values[length - 3]);// 边界处理
			values[length - 1] = 2 * values[length - 2] - values[length - 3];// 边界处理
		}

		resultStartDepth = startDepth;// 传递开始深度值
		return true;

	}

	/**
	 * 数字滤波--滑动平均滤波 <br>
	 * 
	 * @param m
	 *            原始数据的滤波窗长度
	 * @return 滤波操作结果
	 */

	public boolean middleFilter(int m) {

		resultValues = new double[length];// 滤波结果长度不变

		int filled = m / 2; // 填充点数
		double[] pointFilled = new double[length + m - 1];
		double[] depthFilled = new double[length + m - 1];// 存放滤波用数据点

		// Both ends are padded by repeating the end values: with m 3 and values 1, 2, 6 the padded
		// series is 1, 1, 2, 6, 6 and the output is 4/3, 3, 14/3.
		for (int i = 0; i < filled; i++) {
			pointFilled[i] = values[0];
			depthFilled[i] = depths[0];
		}

		// With even m the front gets m/2 padding points and the back m/2 - 1, so for m 4 each
		// output averages two samples before, itself and one after.
		for (int i = filled; i < length + filled; i++) {
			pointFilled[i] = values[i - filled];
			depthFilled[i] = depths[i - filled];
		}

		for (int i = length + filled; i < (length + m - 1); i++) {
			pointFilled[i] = values[length - 1];
			depthFilled[i] = depths[length - 1];
		}

		for (int k = 0; k < (length); k++) {
			for (int i = 0; i < m; i++) {
				resultValues[k] = resultValues[k] + pointFilled[k + i] / m;
			}
		}

		resultStartDepth = startDepth;
		return true;

	}

	/**
	 * 人机交互深度校正(手动) <br>
	 * 以人工确定的相关点（深度形式）对对比曲线进行深度校正（深度采样间隔保持编辑曲线的采样间隔）；<br>
	 * 进行深度层面的校正点赋值计算；
	 * 
	 * @param correlativeTempPoints
	 *            曲线相关点中人工确定的相关点
	 * @return 校正操作结果
	 */
	public boolean manualDepthCorrect(double[][] correlativeTempPoints) {

		// The depth pairs are turned into indices, the edit depth against startDepth and the
		// correlation depth against correctStartDepth, both at the edit interval.
		correlativePoints = convertPointFormat(correlativeTempPoints);// 人工确定的深度点对转换为序号点对
		double movedOffset = 0;// 整体移动量

		// The first pair fixes the overall shift: the edit depth minus the correlation depth.
		movedOffset = -correlativeTempPoints[0][1] + correlativeTempPoints[0][0];
		resultStartDepth = correctDepths[0] + movedOffset;// 确定结果深度的起始深度采样时刻
		double[] inputDepths = new double[correctValues.length];
		double[] amendedDepths = new double[correctValues.length];// 可能变长，一定不可以小
		resultValues = new double[correctValues.length];
		// 深度结果值序列，长度是内部计算的序列长度

		// 先把所有的深度值赋值
		for (int i = 0; i < correctValues.length; i++) {
			inputDepths[i] = resultStartDepth + depthLevel * i;// 新的深度值计算
		}
		// 相邻相关点之间的步长向量
		double[][] rrStep = new double[correlativePoints.length][2];
		// The last row stays zero, since there is no pair after the final one.
		for (int k = 0; k < correlativePoints.length - 1; k++) {
			rrStep[k][0] = correlativePoints[k + 1][0] - correlativePoints[k][0];
			rrStep[k][1] = correlativePoints[k + 1][1] - correlativePoints[k][1];
		}

		// 这个是两个向量之间的比率，
		double[] rrStepRate = new double[correlativePoints.length];
		for (int k = 0; k < correlativePoints.length; k++) {

			// One minus this rate equals edit step over correlation step, the depth scale applied
			// within segment k; the final entry is 0/0 but the loops below never use it.
			rrStepRate[k] = (rrStep[k][1] - rrStep[k][0]) / rrStep[k][1];
		}

		// 第一个相关点之前的深度不变
		System.arraycopy(inputDepths, 0, amendedDepths, 0, correlativePoints[0][1]);

		for (int k = 0; k < correlativePoints.length - 1; k++) {
			double numP = 0;// 当前区间内的点计数
			for (int i = correlativePoints[k][1]; i < correlativePoints[k + 1][1]; i++) {
				// With pairs (100, 110) and (120, 150) the rate is 0.5, so the 40 correlation
				// samples from index 110 get depths depths[100] plus 0.5 times n times depthLevel,
				// packing them into the 20-sample edit interval.
				amendedDepths[i] = depths[correlativePoints[k][0]] + (-rrStepRate[k] + 1) * numP * depthLevel;
				numP = numP + 1;
				// 根据相邻两个校正点的对应，偏差率依次递进；（规格化的形式）
			}
		}

		double numP1 = 0;// 最后一个相关点之后的点计数
		// Samples after the last pair continue at the edit interval from the last pair's edit
		// depth.
		for (int k = correlativePoints[correlativePoints.length - 1][1]; k < inputDepths.length; k++) {// 注意是读入的对比曲线的点数
			amendedDepths[k] = depths[correlativePoints[correlativePoints.length - 1][0]] + numP1 * depthLevel;
			numP1 = numP1 + 1;
		}

		int changedNumber = (int) ((amendedDepths[amendedDepths.length - 1] - amendedDepths[0]) / depthLevel
				+ depthLevel / 1000);
		double[] resultTempValues = new double[changedNumber + 1];
		double[] depthTemp = new double[changedNumber + 1]; // 存储进行计算的深度值

		resultValues = new double[changedNumber + 1];
		for (int i = 0; i < (changedNumber + 1); i++) {
			// The grid starts at the first corrected depth truncated toward zero to one decimal,
			// for example 1234.567 to 1234.5, plus a tiny fraction of depthLevel that lifts a grid
			// point sitting on a sample just past it.
			depthTemp[i] = (int) (amendedDepths[0] * 10) / 10.0 + depthLevel / 1E8 + depthLevel * i;// 新的深度值计算
		}// 采样间隔按照原来的采样率

		for (int i = 0; i < (changedNumber + 1); i++) { // 将新的数据序列插入
			// Each grid point takes the mean of the two correlation values whose corrected depths
			// bracket it, scanning from the first segment every time; unbracketed points keep 0.
			for (int j = 1; j < inputDepths.length; j++) {
				// 判断点的位置，归属哪一段，然后把采样点的值赋予处理后的值，默认把起始点定为合法点。
				if (amendedDepths[j - 1] <= depthTemp[i] && depthTemp[i] <= amendedDepths[j]) {
					resultTempValues[i] = (correctValues[j - 1] + correctValues[j]) / 2;
					break;// 找到一个合适的点就可以了
				}
			}
		}
		// The last point is skipped here and filled below; a changedNumber of 0 makes the index
		// changedNumber - 1 fail.
		for (int i = 0; i < changedNumber; i++) {
			resultValues[i] = resultTempValues[i];
		}
		// The first output is forced to the first correlation value and the last duplicates its
		// neighbour.
		resultValues[0] = correctValues[0];// 首点取对比曲线的首值
		resultValues[changedNumber] = resultValues[changedNumber - 1];
		// Matches the first grid depth, so the result is laid out from there at depthLevel.
		resultStartDepth = (int) (amendedDepths[0] * 10) / 10.0 + depthLevel / 1E8;
		return true;

	}

	/**
	 * 人机交互深度校正(自动) <br>
	 * 根据自动选出的相关点对对比曲线进行深度校正（深度采样间隔保持编辑曲线的采样间隔）；<br>
	 * 进行深度层面的校正点赋值计算；
	 * 
	 * @param correlativeTempPoints
	 *            曲线相关点对（序号形式）
	 * @return 校正操作结果
	 */
	public boolean autoDepthCorrect(int[][] correlativeTempPoints) {

		double movedOffset = 0;// 整体移动量
		// Only the first pair of the argument is read, to set the overall shift from their depths;
		// the segment mapping below uses the correlativePoints field.
		movedOffset = -correctDepths[correlativeTempPoints[0][1]] + depths[correlativeTempPoints[0][0]];

		resultStartDepth = correctDepths[0] + movedOffset;// 确定结果深度的起始深度采样时刻
		double[] inputDepths = new double[correctValues.length];// 输入曲线的所有深度
		double[] amendedDepths = new double[correctValues.length];// 可能变长，一定不可以小
		resultValues = new double[correctValues.length];
		// 深度结果值序列，长度是内部计算的序列长度

		double[] valueTemp = new double[correctValues.length];// 存放所有的对比曲线的值

		// 先把所有的深度值赋值
		for (int i = 0; i < correctValues.length; i++) {
			inputDepths[i] = resultStartDepth + depthLevel * i;// 新的深度值计算
		}

		// 相邻相关点之间的步长向量
		double[][] rrStep = new double[correlativePoints.length][2];
		for (int k = 0; k < (correlativePoints.length - 1); k++) { // 防止最后一个点越界
			rrStep[k][0] = correlativePoints[k + 1][0] - correlativePoints[k][0];// 查第一个点的比例
			rrStep[k][1] = correlativePoints[k + 1][1] - correlativePoints[k][1];// 查第二个点的比例
		}

		// 这个是两个向量之间的比率，
		double[] rrStepRate = new double[correlativePoints.length];
		for (int k = 0; k < correlativePoints.length; k++) {
			rrStepRate[k] = (rrStep[k][1] - rrStep[k][0]) / rrStep[k][1];// 比率
		}

		// 第一个相关点之前的深度不变
		System.arraycopy(inputDepths, 0, amendedDepths, 0, correlativePoints[0][1]);

		for (int k = 0; k < (correlativePoints.length - 1); k++) { // 防止最后一个点越界
			double numP = 0;// 当前区间内的点计数

			for (int i = correlativePoints[k][1]; i < correlativePoints[k + 1][1]; i++) {
				// 更改所有深度点处的数值大小：rrStepRate[k]为分段比率，要还原成深度变化量，
				amendedDepths[i] = depths[correlativePoints[k][0]] + (-rrStepRate[k] + 1) * numP * depthLevel;
				numP = numP + 1;
			}
		}

		double numP1 = 0;// 最后一个相关点之后的点计数
		for (int k = correlativePoints[correlativePoints.length - 1][1]; k < inputDepths.length; k++) {// 注意是读入的对比曲线的点数
			// 直接对应到最后一个点
			amendedDepths[k] = depths[correlativePoints[correlativePoints.length - 1][0]] + numP1 * depthLevel;
			numP1 = numP1 + 1;
		}

		// 开始插值运算
		int changedNumber = (int) ((amendedDepths[amendedDepths.length - 1] - amendedDepths[0]) / depthLevel
				+ depthLevel / 1000);
		double[] resultTempValues = new double[changedNumber + 1];
		double[] depthTemp = new double[changedNumber + 1]; // 存储进行计算的深度值

		resultValues = new double[changedNumber + 1];
		for (int i = 0; i < (changedNumber + 1); i++) {
			depthTemp[i] = (int) (amendedDepths[0] * 10) / 10.0 + depthLevel / 1E8 + depthLevel * i;// 新的深度值计算
		}// 采样间隔按照原来的采样率

		int searchStart = 1;
		// searchStart only moves forward, so amendedDepths must ascend for later grid points to be
		// found.
		for (int i = 0; i < (changedNumber + 1); i++) { // 将新的数据序列插入
			for (int j = searchStart; j < inputDepths.length; j++) {
				// 判断点的位置，归属哪一段，然后把采样点的值赋予处理后的值，默认把起始点定为合法点。
				if (amendedDepths[j - 1] <= depthTemp[i] && depthTemp[i] <= amendedDepths[j]) {
					// Plain mean of the two bracketing correlation values, as in
					// manualDepthCorrect.
					resultTempValues[i] = (correctValues[j - 1] + correctValues[j]) / 2;
					// 用于下次的计数
					searchStart = j;
					break;// 找到一个合适的点就可以了
				}
			}
		}

		for (int i = 0; i < changedNumber; i++) {
			resultValues[i] = resultTempValues[i];
		}
		// The first output is forced to the first correlation value and the last duplicates its
		// neighbour; a changedNumber of 0 makes that index fail.
		resultValues[0] = correctValues[0];// 首点取对比曲线的首值
		resultValues[changedNumber] = resultValues[changedNumber - 1];
		resultStartDepth = (int) (amendedDepths[0] * 10) / 10.0 + depthLevel / 1E8;
		return true;

	}

	/**
	 * 人工点集修改格式转换 <br>
	 * 对人工修改的点集(深度形式进行转换)；
	 * 
	 * @param correlativeDepthPoints
	 *            人工修改后的曲线点对(深度)集合
	 * @return 匹配点关系数组(转换为匹配点对)
	 */
	private int[][] convertPointFormat(double[][] correlativeDepthPoints) {

		int[][] correlativeNumPoints = new int[correlativeDepthPoints.length][2];// 返回内部匹配点表
		for (int i = 0; i < correlativeDepthPoints.length; i++) {
			// Same rounding as getDepthIndex, but the correlation index is measured from
			// correctStartDepth at the edit interval.
			correlativeNumPoints[i][0] = (int) ((correlativeDepthPoints[i][0] - startDepth) / depthLevel
					+ depthLevel / 1000);
			correlativeNumPoints[i][1] = (int) ((correlativeDepthPoints[i][1] - correctStartDepth) / depthLevel
					+ depthLevel / 1000);
		}

		return correlativeNumPoints;
	}

	/**
	 * 区间曲线上移或下移 <br>
	 * 区间内的深度按比例拉伸，区间以下的部分整体移动dY，然后重新采样； <br>
	 * 
	 * @param dY
	 *            移动的垂直距离
	 * @param topDepth
	 *            区间上边缘深度
	 * @param downDepth
	 *            区间下边缘深度
	 * @return 操作结果
	 */

	// 1.y 曲线上移或者下移
	public boolean topUpwardMove(double dY, double topDepth, double downDepth) throws Exception {

		int bottomDepthIndex = 0;// 指定的区间下部深度点序号
		int topDepthIndex = 0;
		double upOffsetY = 0;// 上移或者下移时的分段长度

		endDepth = startDepth + depthLevel * (length - 1);// 结束深度的曲线值
		bottomDepthIndex = getDepthIndex(downDepth);// 计算底部深度的序号
		topDepthIndex = getDepthIndex(topDepth);
		// Each sample inside the interval moves by this step times its distance from the top
		// index: with top 10, bottom 20 and dY 1, the step is 0.1 and the bottom sample moves by
		// 1. Equal indices make the step infinite.
		upOffsetY = dY / (bottomDepthIndex - topDepthIndex);// 拉伸时区间内每个深度点的移动量

		double[] tempDepths = new double[values.length];
		double[] tempValues = new double[values.length];
		// 把不同段的值做成一个向量的方式
		int count = 0;// 临时量，用于从沿着深度方向逐点取值
		// 区间之前不变
		for (int i = 0; i < (topDepthIndex + 1); i++) {
			tempValues[count] = values[i];
			tempDepths[count] = depths[i];
			count = count + 1;
		}
		// Stepping back lets the next loop rewrite the top sample; its offset there is 0, so it
		// keeps its depth.
		count = count - 1;// 因极值点值不变，
		for (int i = topDepthIndex; i < (bottomDepthIndex + 1); i++) {
			tempValues[count] = values[i];// 数值序列不变
			// count - topDepthIndex equals i - topDepthIndex here, since count was rewound to
			// topDepthIndex.
			tempDepths[count] = depths[i] + upOffsetY * (count - topDepthIndex);// 拉伸后的深度序列随着拉伸量的变化而相应改变
			count = count + 1;// 深度序列逐点取值
		}
		// Stepping back again lets the bottom sample be rewritten with depth plus dY, the same
		// depth the interval loop gave it, so tempDepths ends with exactly values.length entries.
		count = count - 1;
		// 区间之后整体移动dY
		for (int i = bottomDepthIndex; i < values.length; i++) {
			tempValues[count] = values[i];
			tempDepths[count] = depths[i] + dY;
			count = count + 1;
		}
		// The span grows or shrinks by dY, which decides whether the grid is extended.
		int changedNumber = (int) ((tempDepths[count - 1] - tempDepths[0]) / depthLevel + depthLevel / 1000);// 修改区间的点数
		resultValues = new double[changedNumber + 1];
		double[] depthTemp = new double[changedNumber + 1]; // 存储进行计算的深度值
		// 深度结果值序列，长度是内部计算的序列长度
		if ((changedNumber + 1) > length) {
			// 拉伸后的长度超过原长度时，需要扩充原长度。

			for (int i = 0; i < (changedNumber + 1); i++) {
				depthTemp[i] = startDepth + depthLevel * i;// 新的深度值计算
			}// 采样间隔按照原来的采样率

			for (int i = 0; i < (changedNumber + 1); i++) { // 将新的数据序列插入
				int j = 1;
				while (j < count) {
					// 判断点的位置，归属哪一段，然后取较近采样点的值。
					if (tempDepths[j - 1] <= depthTemp[i] && depthTemp[i] <= tempDepths[j]) {
						// The nearer of the two bracketing samples wins; at the exact midpoint the
						// difference is 0, so the upper sample j-1 is taken.
						if ((Math.abs(tempDepths[j - 1] - depthTemp[i]) - Math.abs(depthTemp[i] - tempDepths[j])) > 0) {
							resultValues[i] = tempValues[j];
						} else {
							resultValues[i] = tempValues[j - 1];
						}
						break;// 找到一个合适的点就可以了
					}
					j = j + 1;
				}
			}
		}

		else {
			// The result is no longer than length, so the original depths serve as the grid.
			for (int i = 0; i < (changedNumber + 1); i++) {
				int j = 1;
				while (j < count) {
					// 判断点的位置，归属哪一段，然后取较近采样点的值。
					if (tempDepths[j - 1] <= depths[i] && depths[i] <= tempDepths[j]) {
						if ((Math.abs(tempDepths[j - 1] - depths[i]) - Math.abs(depths[i] - tempDepths[j])) > 0) {
							resultValues[i] = tempValues[j];
						} else {
							resultValues[i] = tempValues[j - 1];
						}
						break;// 找到一个合适的点就可以了
					}
					j = j + 1;
				}
			}
		}
		resultStartDepth = startDepth;
		return true;

	}

	/**
	 * 人机交互曲线剪切<br>
	 * 取出指定区间内的曲线段；
	 * 
	 * @param topDepth
	 *            区间上边缘深度
	 * @param downDepth
	 *            区间下边缘深度
	 * @return 操作结果
	 */
	// 1.y 曲线剪切
	public boolean cutCurve(double topDepth, double downDepth) throws Exception {
		int bottomDepthIndex = 0;
		int topDepthIndex = 0;

		endDepth = startDepth + depthLevel * (length - 1);// 结束深度的曲线值
		bottomDepthIndex = getDepthIndex(downDepth);// 计算底部深度的序号
		topDepthIndex = getDepthIndex(topDepth);
		// Both ends are included: top index 3 and bottom index 7 give 5 samples.
		resultValues = new double[bottomDepthIndex - topDepthIndex + 1];// 区间的数组长度

		int resultIndex = 0;// 临时量，用于从沿着深度方向逐点取值
		for (int i = topDepthIndex; i < (bottomDepthIndex + 1); i++) {
			resultValues[resultIndex] = values[i];
			resultIndex = resultIndex + 1;
		}

		// This is the requested depth, which equals depths[topDepthIndex] only when it falls on a
		// sample.
		resultStartDepth = topDepth;
		return true;

	}

	/**
	 * 人机交互曲线删除<br>
	 * 删除指定区间内的曲线段；
	 * 
	 * @param topDepth
	 *            区间上边缘深度
	 * @param downDepth
	 *            区间下边缘深度
	 * @return 操作结果
	 */

	// 1.y 曲线删除
	public boolean deleteCurve(double topDepth, double downDepth) throws Exception {
		int bottomDepthIndex = 0;
		int topDepthIndex = 0;

		endDepth = startDepth + depthLevel * (length - 1);// 结束深度的曲线值
		bottomDepthIndex = getDepthIndex(downDepth);// 计算底部深度的序号
		topDepthIndex = getDepthIndex(topDepth);
		// Drops bottom - top + 1 samples: deleting indices 10 to 19 from 100 leaves 90.
		resultValues = new double[values.length - bottomDepthIndex + topDepthIndex - 1];

		int resultIndex = 0;// 临时量，用于从沿着深度方向逐点取值

		for (int i = 0; i < topDepthIndex; i++) {// 区间之前的部分
			resultValues[resultIndex] = values[i];
			resultIndex = resultIndex + 1;
		}

		// 区间之后的部分直接移过去
		for (int i = bottomDepthIndex + 1; i < values.length; i++) {
			resultValues[resultIndex] = values[i];
			resultIndex = resultIndex + 1;
		}

		// The start depth is unchanged, so samples below the removed interval move up by its
		// length on the uniform grid.
		resultStartDepth = startDepth;
		return true;

	}

	/**
	 * 曲线范围同质偏移 <br>
	 * 曲线在某一段进行范围大小的偏移；
	 * 
	 * @param topDepth
	 *            区间上边缘深度
	 * @param downDepth
	 *            区间下边缘深度
	 * @param range
	 *            范围偏移量
	 * @return 操作结果
	 */

	// 1.z 曲线起伏
	public boolean rangeCurve(double topDepth, double downDepth, double range) throws Exception {

		int bottomDepthIndex = 0;
		int topDepthIndex = 0;

		endDepth = startDepth + depthLevel * (length - 1);// 结束深度的曲线值
		bottomDepthIndex = getDepthIndex(downDepth);// 计算底部深度的序号
		topDepthIndex = getDepthIndex(topDepth);

		resultValues = new double[values.length];
		int resultIndex = 0;
		for (int i = 0; i < topDepthIndex; i++) {// 区间之前的部分
			resultValues[resultIndex] = values[i];
			resultIndex = resultIndex + 1;
		}
		// Both interval ends are included in the offset.
		for (int i = topDepthIndex; i < (bottomDepthIndex + 1); i++) {// 区间内的值加上偏移量
			resultValues[resultIndex] = values[i] + range;
			resultIndex = resultIndex + 1;
		}
		// 区间之后不变
		for (int i = bottomDepthIndex + 1; i < values.length; i++) {
			resultValues[resultIndex] = values[i];
			resultIndex = resultIndex + 1;
		}

		resultStartDepth = startDepth;
		return true;

	}

	/**
	 * 曲线服从范围平均值<br>
	 * 曲线所有点均被改变为当前范围的平均值；
	 * 
	 * @param topDepth
	 *            区间上边缘深度
	 * @param downDepth
	 *            区间下边缘深度
	 * @return 操作结果
	 */

	// 1.{ 曲线服从平均值
	public boolean averageCurve(double topDepth, double downDepth) throws Exception {
		int bottomDepthIndex = 0;
		int topDepthIndex = 0;

		endDepth = startDepth + depthLevel * (length - 1);// 结束深度的曲线值
		bottomDepthIndex = getDepthIndex(downDepth);// 计算底部深度的序号
		topDepthIndex = getDepthIndex(topDepth);

		resultValues = new double[values.length];
		double average = 0;
		int resultIndex = 0;
		for (int i = 0; i < topDepthIndex; i++) {// 区间之前的部分
			resultValues[resultIndex] = values[i];
			resultIndex = resultIndex + 1;
		}
		for (int i = topDepthIndex; i < (bottomDepthIndex + 1); i++) {// 区间内求和
			average = average + values[i];
		}
		// Divides by the inclusive count: values 2, 4, 9 average 5.
		average = average / (bottomDepthIndex + 1 - topDepthIndex);
		for (int i = topDepthIndex; i < (bottomDepthIndex + 1); i++) {

			resultValues[resultIndex] = average;
			resultIndex = resultIndex + 1;
		}

		for (int i = bottomDepthIndex + 1; i < values.length; i++) {// 区间之后不变
			resultValues[resultIndex] = values[i];
			resultIndex = resultIndex + 1;
		}
		resultStartDepth = startDepth;

		return true;

	}

	/**
	 * 曲线范围插值修改<br>
	 * 用给出的修复点对指定区间重新采样，取最近修复点的值。 <br>
	 * 
	 * @param topDepth
	 *            区间上边缘深度
	 * @param downDepth
	 *            区间下边缘深度
	 * @param repairValues
	 *            修复点的值序列
	 * @param repairDepths
	 *            修复点的深度序列
	 * @return 操作结果，下边缘深度在曲线起始深度之上时返回false
	 */
	public boolean repairCurve(double topDepth, double downDepth, double[] repairValues, double[] repairDepths) throws Exception {

		// An interval ending above the curve returns false before resultValues is reassigned,
		// leaving the previous result.
		if (downDepth < startDepth) {
			return false;
		}

		int bottomDepthIndex = 0;
		int topDepthIndex = 0;

		bottomDepthIndex = getDepthIndex(downDepth);// 计算底部深度的序号
		topDepthIndex = getDepthIndex(topDepth);

		resultValues = new double[values.length];
		int resultIndex = 0;
		for (int i = 0; i < topDepthIndex; i++) {// 区间之前的部分
			resultValues[resultIndex] = values[i];
			resultIndex = resultIndex + 1;
		}

		double[] resampledValues = new double[bottomDepthIndex - topDepthIndex + 1];
		double[] depthTemp = new double[bottomDepthIndex - topDepthIndex + 1]; // 存储进行计算的深度值

		for (int i = 0; i < (bottomDepthIndex - topDepthIndex + 1); i++) {
			// The grid starts at the requested topDepth, not the sample depth at topDepthIndex.
			depthTemp[i] = topDepth + depthLevel * i;// 新的深度值计算
		}// 采样间隔按照原来的采样率
		// Keeps the first point at the first repair value when the grid's first depth lies above
		// every repair segment; other unbracketed points stay 0.
		resampledValues[0] = repairValues[0];
		for (int i = 0; i < (bottomDepthIndex - topDepthIndex + 1); i++) { // 将新的数据序列插入
			int j = 1;
			while (j < repairValues.length) {
				// 判断点的位置，归属哪一段，然后取较近修复点的值。
				if (repairDepths[j - 1] <= depthTemp[i] && depthTemp[i] <= repairDepths[j]) {
					if ((Math.abs(repairDepths[j - 1] - depthTemp[i])
							- Math.abs(depthTemp[i] - repairDepths[j])) > 0) {
						resampledValues[i] = repairValues[j];
					} else {
						resampledValues[i] = repairValues[j - 1];
					}
					break;// 找到一个合适的点就可以了
				}
				j = j + 1;
			}

		}

		// 数据改变,深度序列未变
		for (int i = topDepthIndex; i < (bottomDepthIndex + 1); i++) {
			// Only values change; the interval keeps its number of samples, so the depth layout
			// matches the input.
			resultValues[resultIndex] = resampledValues[i - topDepthIndex];
			resultIndex = resultIndex + 1;
		}

		// 区间之后不变
		for (int i = bottomDepthIndex + 1; i < values.length; i++) {
			resultValues[resultIndex] = values[i];
			resultIndex = resultIndex + 1;
		}
		resultStartDepth = startDepth;
		return true;

	}

	/**
	 * 曲线下凹系列 <br>
	 * 区间内的值按深度线性减去两端参考偏差。
	 * 
	 * @param topDepth
	 *            区间上边缘深度
	 * @param downDepth
	 *            区间下边缘深度
	 * @param valueA
	 *            上面参考点的值
	 * @param valueB
	 *            下面参考点的值
	 * @return 操作结果
	 */
	public boolean dipCurve(double topDepth, double downDepth, double valueA, double valueB) throws Exception {
		int bottomDepthIndex = 0;
		int topDepthIndex = 0;

		endDepth = startDepth + depthLevel * (length - 1);// 结束深度的曲线值
		bottomDepthIndex = getDepthIndex(downDepth);// 计算底部深度的序号
		topDepthIndex = getDepthIndex(topDepth);

		resultValues = new double[values.length];

		for (int i = 0; i < topDepthIndex; i++) { // 对于上面的点是基准点，不做任何修改
			resultValues[i] = values[i];
		}

		// delta is how far the bottom deviation from valueB exceeds the top deviation from valueA:
		// top 10 with valueA 9 and bottom 14 with valueB 11 give 3 - 1 = 2.
		double delta = (values[bottomDepthIndex] - valueB) - (values[topDepthIndex] - valueA);// 分段点相差
		double h = depths[bottomDepthIndex] - depths[topDepthIndex];// 区间高度

		for (int i = topDepthIndex; i < (bottomDepthIndex + 1); i++) { // 对于这段区间内的数据改变序列，深度序列不变。
			// The subtracted ramp runs from 0 at the top to delta at the bottom, so in the example
			// the top stays 10, the midpoint drops by 1 and the bottom becomes 12, leaving both
			// ends 1 above their references. Equal indices give h 0 and a NaN at that sample.
			resultValues[i] = values[i] - ((depths[i] - depths[topDepthIndex]) / h) * delta;// 拟合
		}

		for (int i = bottomDepthIndex + 1; i < values.length; i++) { // 对于下面的点是基准点，不做任何修改
			resultValues[i] = values[i];
		}
		resultStartDepth = startDepth;
		return true;

	}

	/**
	 * 曲线范围同向放大系列<br>
	 * 
	 * @param topDepth
	 *            区间上边缘深度
	 * @param downDepth
	 *            区间下边缘深度
	 * @param factor
	 *            放大系数
	 * @return 操作结果
	 */
	public boolean enlargeCurve(double topDepth, double downDepth, double factor) throws Exception {
		int bottomDepthIndex = 0;
		int topDepthIndex = 0;

		endDepth = startDepth + depthLevel * (length - 1);// 结束深度的曲线值
		bottomDepthIndex = getDepthIndex(downDepth);// 计算底部深度的序号
		topDepthIndex = getDepthIndex(topDepth);

		resultValues = new double[values.length];

		double average = 0;
		for (int i = 0; i < topDepthIndex; i++) { // 对于上面的点是基准点，不做任何修改
			resultValues[i] = values[i];
		}

		for (int i = topDepthIndex; i < (bottomDepthIndex + 1); i++) { // 对于这段区间内的数据改变序列，深度序列不变。
			// k is depth per unit value, so valueTemp is the chord between the interval's end
			// values. From 10 at 100 m to 20 at 110 m, the chord at 105 m is 15, and a value of 17
			// with factor 2 becomes 19.
			double k = (depths[bottomDepthIndex] - depths[topDepthIndex])
					/ (values[bottomDepthIndex] - values[topDepthIndex]);
			// 区间两端点连线上对应深度的值
			double valueTemp = values[topDepthIndex] + ((depths[i] - depths[topDepthIndex]) / k);

			// The chord is used only when the bottom end exceeds the top end by more than 0.05;
			// falling or nearly flat intervals take the branch below.
			if ((values[bottomDepthIndex] - values[topDepthIndex]) > 0.05) { // 阈值
				resultValues[i] = valueTemp + ((values[i] - valueTemp) * factor);
			} else {// 两端值接近时以上端点值为基准放大
				// With top value 10 and factor 2, a value of 13 becomes 16, doubling its distance
				// from the top end.
				resultValues[i] = values[topDepthIndex] + (values[i] - values[topDepthIndex]) * factor;
			}

		}

		for (int i = bottomDepthIndex + 1; i < values.length; i++) { // 对于下面的点是基准点，不做任何修改
			resultValues[i] = values[i];
		}
		resultStartDepth = startDepth;
		return true;

	}
}
