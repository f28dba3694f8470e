/*
 * Holds the depth-correction settings and converts them to and from XML. They cover the operation
 * and top/bottom processing modes, the interpolation modes, the base and correct data sources, the
 * standard and display curve settings, the base/corrected depth pairs, the curves to correct and
 * an optional template node. load reads attributes under a "correctDepthContent" node and an
 * optional "templateRoot" node, and save writes the same names, so values survive a save/load
 * round trip. getInputStream locates the template resource from resourceType, category and file
 * name. clone replaces the nested curve infos, the depth-pair array and each curve bean with
 * copies.
 */
package com.galmetec.depthcor.controller;

import cif.resource.ResourceObject;
import cif.resource.ResourceUtilities;

import com.galmetec.baseplot.data.CurveMetaInfo;
import com.galmetec.baseplot.data.PlotDataSourceManager;
import com.galmetec.depthcor.base.CorrectCurveBean;
import com.galmetec.logFrame.BaseModel;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.XmlReadWrite;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import org.apache.commons.lang.StringUtils;
import org.openide.util.Exceptions;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 模板参数控制对象
 */
public class CorrectParameter implements Cloneable {

	/**
	 * Written by save in place of a null category and turned back into null by load, matched
	 * ignoring case, because an XML attribute cannot hold null.
	 */
	public static final String NULL_VALUE = "nullValue";
	/**
	 * 曲线名称前缀
	 */
	public static String standardPrefix = ResourceBundle.getBundle("com/galmetec/depthcor/controller/Bundle").getString("CorrectParameter.baseCurve");
	/**
	 * These prefixes and labels are read from the bundle once, when the class initializes; they
	 * are static and not final, so a reassignment affects every instance.
	 */
	public static String correctedPrefix = ResourceBundle.getBundle("com/galmetec/depthcor/controller/Bundle").getString("CorrectParameter.readyCorrectionCurve");
	public static String displayPrefix = ResourceBundle.getBundle("com/galmetec/depthcor/controller/Bundle").getString("CorrectParameter.curveAfterCorrection");
	public static String beforeCorrectedPrefix = ResourceBundle.getBundle("com/galmetec/depthcor/controller/Bundle").getString("CorrectParameter.beforeCorrection");
	public static String afterCorrectedPrefix = ResourceBundle.getBundle("com/galmetec/depthcor/controller/Bundle").getString("CorrectParameter.afterCorrection");
	/***
	 * 道头显示的文字标签
	 */
	public static String standardTrackLabel = ResourceBundle.getBundle("com/galmetec/depthcor/controller/Bundle").getString("CorrectParameter.baseCurve");
	/**
	 * Uses the same bundle key as correctedPrefix, so the curve-to-correct prefix and its track label
	 * always match.
	 */
	public static String correctedTrackLabel = ResourceBundle.getBundle("com/galmetec/depthcor/controller/Bundle").getString("CorrectParameter.readyCorrectionCurve");
	/**
	 * The display track label comes from its own bundle key, not the one behind displayPrefix, so
	 * the two texts can differ.
	 */
	public static String displayTrackLabel = ResourceBundle.getBundle("com/galmetec/depthcor/controller/Bundle").getString("CorrectParameter.disPlayTracklabel");
	/**
	 * Depth labels come from the same bundle; InteractiveStyle uses depthTrackLabel as the depth
	 * track title.
	 */
	public static String depthTrackLabel = ResourceBundle.getBundle("com/galmetec/depthcor/controller/Bundle").getString("CorrectParameter.depth");
	public static String depthBeforeCorrected = ResourceBundle.getBundle("com/galmetec/depthcor/controller/Bundle").getString("CorrectParameter.depthBeforeCorrection");
	public static String depthAfterCorrected = ResourceBundle.getBundle("com/galmetec/depthcor/controller/Bundle").getString("CorrectParameter.depthAfterCorrection");
	/**
	 * 自带深度矫正模板文件名
	 */
	private static final String defaultTemplateName = "depth.plt";
	/**
	 * 模板位置信息
	 */
	private int resourceType = 8;
	/**
	 * Default lookup category; a null category makes getInputStream build a ResourceObject
	 * directly instead of asking ResourceUtilities.
	 */
	private String category = "SYSTEM";
	/**
	 * May be blank; getResourceFileName then falls back to depth.plt, but save writes this raw
	 * field.
	 */
	private String resourceFileName = defaultTemplateName;
	/**
	 * Only stored and exposed here; neither save nor load persists it.
	 */
	private boolean templateChanged;
	/**
	 * 需要保存的参数.
	 */
	private int operationMode;
	/**
	 * 顶部处理类型
	 */
	private int topProcessType;
	/**
	 * 底部处理类型
	 */
	private int bottomProcessType;
	/**
	 * 一维裁剪插值方式
	 */
	private byte oneDimensionalInsertMode = 1;
	/**
	 * 多维裁剪插值方式
	 */
	private byte multidimensionalInsertMode = 0;
	/**
	 * 每次加载都会自动矫正刻度
	 */
	private boolean autoSetScales = true;
	/**
	 * 数据源.
	 */
	private String baseDataSource = ""; // 基准文件
	/**
	 * Saved and loaded alongside baseDataSource as "baseDataSourceIndex".
	 */
	private int baseDataSourceIndex;
	private String correctDataSource = ""; // 矫正文件
	/**
	 * Saved and loaded alongside correctDataSource as "correctDataSourceIndex".
	 */
	private int correctDataSourceIndex;
	/**
	 * 深度点单位
	 */
	private String depthUnit = "";
	/**
	 * 用于矫正的曲线参数: 曲线名称，刻度范围
	 */
	private CurveMetaInfo standardCurveMetaInfo = PlotDataSourceManager.getCurveMetaInfo("GR");
	/**
	 * Both curve infos start from the "GR" entry. loadCurveMetaInfo changes these instances in
	 * place, and save and clone dereference them, so they must not be null.
	 */
	private CurveMetaInfo displayCurveMetaInfo = PlotDataSourceManager.getCurveMetaInfo("GR");
	/**
	 * Each row is {baseDepth, correctDepth}. The array starts empty, and neither setDepthPairs nor
	 * load ever leaves it null.
	 */
	private double[][] depthPairs = new double[0][2];
	/**
	 * Starts empty; clone and save iterate it, so it must stay non-null with non-null elements.
	 */
	private CorrectCurveBean[] correctCurves = new CorrectCurveBean[0];
	/**
	 * 模板中其他参数
	 */
	private Node templateNode;

	public CurveMetaInfo getStandardCurveMetaInfo() {
		return standardCurveMetaInfo;
	}

	/**
	 * 设置基准曲线参数
	 *
	 * @param baseCurveMetaInfo
	 */
	public void setStandardCurveMetaInfo(CurveMetaInfo baseCurveMetaInfo) {
		this.standardCurveMetaInfo = baseCurveMetaInfo;
	}

	public String getBaseDataSource() {
		return baseDataSource;
	}

	public void setBaseDataSource(String baseDataSource) {
		this.baseDataSource = baseDataSource;
	}

	/**
	 * @return the baseDataSourceIndex
	 */
	public int getBaseDataSourceIndex() {
		return baseDataSourceIndex;
	}

	/**
	 * @param baseDataSourceIndex the baseDataSourceIndex to set
	 */
	public void setBaseDataSourceIndex(int baseDataSourceIndex) {
		this.baseDataSourceIndex = baseDataSourceIndex;
	}

	/**
	 * @return the depthUnit
	 */
	public String getDepthUnit() {
		return depthUnit;
	}

	/**
	 * @param depthUnit the depthUnit to set
	 */
	public void setDepthUnit(String depthUnit) {
		this.depthUnit = depthUnit;
	}

	public CurveMetaInfo getDisplayCurveMetaInfo() {
		return displayCurveMetaInfo;
	}

	public void setDisplayCurveMetaInfo(CurveMetaInfo displayCurveMetaInfo) {
		this.displayCurveMetaInfo = displayCurveMetaInfo;
	}

	public String getCorrectDataSource() {
		return correctDataSource;
	}

	public void setCorrectDataSource(String correctDataSource) {
		this.correctDataSource = correctDataSource;
	}

	/**
	 * @return the correctDataSourceIndex
	 */
	public int getCorrectDataSourceIndex() {
		return correctDataSourceIndex;
	}

	/**
	 * @param correctDataSourceIndex the correctDataSourceIndex to set
	 */
	public void setCorrectDataSourceIndex(int correctDataSourceIndex) {
		this.correctDataSourceIndex = correctDataSourceIndex;
	}

	/**
	 * With category null, the ResourceObject is built from the file name and resourceType alone.
	 * Otherwise the default ResourceUtilities looks it up, for example type 8, "SYSTEM",
	 * "depth.plt".
	 */
	public InputStream getInputStream() {
		ResourceObject templateResourceFile = category == null ? new ResourceObject(getResourceFileName(),
				resourceType, null,
				null,
				null,
				false)
				: ResourceUtilities.getDefault().getResourceObject(resourceType, category, getResourceFileName());
		return Utilities.getInputStreamFromResourceFile(templateResourceFile);
	}

	/**
	 * Null-safe comparison: two nulls are equal, a null s1 never equals a non-null s2, and
	 * ignoreCase chooses equalsIgnoreCase over equals.
	 */
	private boolean stringEquals(String s1, String s2, boolean ignoreCase) {
		return s1 == null ? s2 == null : ignoreCase ? s1.equalsIgnoreCase(s2) : s1.equals(s2);
	}

	/**
	 * 将模型保存为模板节点.
	 *
	 * @param source
	 */
	protected void saveTemplate(BaseModel source) {
		// Builds a new document whose root is "templateRoot" and lets the model write itself under
		// it. The root becomes templateNode, which save later appends and load finds again by that
		// name.
		XmlReadWrite xml = new XmlReadWrite();
		xml.createDoc();
		Element root = xml.writeElement("templateRoot");
		xml.writeNode(root);
		source.save(root, xml, false);
		setTemplateNode(root);
	}

	/**
	 * the templateNode to get
	 *
	 * @return
	 */
	public Node getTemplateNode() {
		return templateNode;
	}

	/**
	 * @param templateNode the templateNode to set
	 */
	public void setTemplateNode(Node templateNode) {
		this.templateNode = templateNode;

	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getResourceFileName() {
		// Blank means null, empty or whitespace only; for example "  " gives depth.plt.
		return StringUtils.isBlank(resourceFileName) ? defaultTemplateName : resourceFileName;
	}

	public void setResourceFileName(String resourceFileName) {
		this.resourceFileName = resourceFileName;
	}

	public int getResourceType() {
		return resourceType;
	}

	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}

	public boolean isTemplateChanged() {
		return templateChanged;
	}

	public void setTemplateChanged(boolean templateChanged) {
		this.templateChanged = templateChanged;
	}

	/**
	 * @return the bottomProcessType
	 */
	public int getBottomProcessType() {
		return bottomProcessType;
	}

	/**
	 * @param bottomProcessType the bottomProcessType to set
	 */
	public void setBottomProcessType(int bottomProcessType) {
		this.bottomProcessType = bottomProcessType;
	}

	public CorrectCurveBean[] getCorrectCurves() {
		return correctCurves;
	}

	public void setCorrectCurves(CorrectCurveBean[] correctCurves) {
		this.correctCurves = correctCurves;
	}

	public int getOperationMode() {
		return operationMode;
	}

	/**
	 * 矫正深度类型
	 *
	 * @param operationMode
	 */
	public void setOperationMode(int operationMode) {
		this.operationMode = operationMode;
	}

	public byte getMultidimensionalInsertMode() {
		return multidimensionalInsertMode;
	}

	public void setMultidimensionalInsertMode(byte multidimensionalInsertMode) {
		this.multidimensionalInsertMode = multidimensionalInsertMode;
	}

	public byte getOneDimensionalInsertMode() {
		return oneDimensionalInsertMode;
	}

	public void setOneDimensionalInsertMode(byte oneDimensionalInsertMode) {
		this.oneDimensionalInsertMode = oneDimensionalInsertMode;
	}

	public int getTopProcessType() {
		return topProcessType;
	}

	public void setTopProcessType(int topProcessType) {
		this.topProcessType = topProcessType;
	}


	public double[][] getDepthPairs() {
		return depthPairs;
	}

	/**
	 * 设置深度数据对
	 *
	 * @param depthPairs : 基准深度 , 校正深度
	 */
	public void setDepthPairs(double[][] depthPairs) {
		// A null argument is ignored and the previous array kept, so getDepthPairs never returns
		// null.
		if (depthPairs != null) {
			this.depthPairs = depthPairs;
		}
	}

	@Override
	public CorrectParameter clone() {
		CorrectParameter cloneParameter = null;
		try {
			// super.clone copies every field by reference, so templateNode stays shared with the
			// original; the lines below replace only the nested values.
			cloneParameter = (CorrectParameter) super.clone();
		} catch (CloneNotSupportedException ex) {
			// The class implements Cloneable, so this branch is not expected; if it ran, clone
			// would return null.
			Exceptions.printStackTrace(ex);
		}
		if (cloneParameter != null) {
			cloneParameter.standardCurveMetaInfo = this.standardCurveMetaInfo.clone();
			cloneParameter.displayCurveMetaInfo = this.displayCurveMetaInfo.clone();
			// Array clone copies only the outer array, so each double[] row is still shared with
			// the original.
			cloneParameter.depthPairs = this.depthPairs.clone();
			// A new array is filled with a clone of each bean, so editing a copied bean leaves the
			// original unchanged.
			cloneParameter.correctCurves = new CorrectCurveBean[this.correctCurves.length];
			for (int i = 0; i < this.correctCurves.length; i++) {
				cloneParameter.correctCurves[i] = this.correctCurves[i].clone();
			}
		}
		return cloneParameter;
	}

	/**
	 * 从节点中读取曲线参数
	 *
	 * @param element
	 * @param readWrite
	 * @param nodeName
	 * @param curveInfo
	 */
	private void loadCurveMetaInfo(Node element, XmlReadWrite readWrite, String nodeName, CurveMetaInfo curveInfo) {
		// If the named child is absent, curveInfo is left exactly as it was.
		Node curveInfoNode = readWrite.findNode(element, nodeName);
		if (curveInfoNode == null) {
			return;
		}
		// Each parse passes the current value as the default, so a missing attribute keeps the
		// existing setting.
		curveInfo.setName(readWrite.parse(curveInfoNode, "name", curveInfo.getName()));
		curveInfo.setDisplayName(readWrite.parse(curveInfoNode, "displayName", curveInfo.getDisplayName()));
		curveInfo.setAutoCheckScale(readWrite.parseBoolean(curveInfoNode, "autoCheckScale", curveInfo.isAutoCheckScale()));
		curveInfo.setLeftScale(readWrite.parseDouble(curveInfoNode, "leftScale", curveInfo.getLeftScale()));
		curveInfo.setRightScale(readWrite.parseDouble(curveInfoNode, "rightScale", curveInfo.getRightScale()));

	}

	/**
	 * 写入曲线参数到节点中
	 *
	 * @param element
	 * @param readWrite
	 * @param nodeName
	 * @param curveInfo
	 */
	private void saveCurveMetaInfo(Element element, XmlReadWrite readWrite, String nodeName, CurveMetaInfo curveInfo) {
		// Creates a child named nodeName and writes the same five attributes that
		// loadCurveMetaInfo reads back.
		Element curveInfoNode = readWrite.writeElement(nodeName);
		readWrite.writeNode(element, curveInfoNode);
		readWrite.writeAttribute(curveInfoNode, "name", curveInfo.getName());
		readWrite.writeAttribute(curveInfoNode, "displayName", curveInfo.getDisplayName());
		readWrite.writeAttribute(curveInfoNode, "autoCheckScale", String.valueOf(curveInfo.isAutoCheckScale()));
		readWrite.writeAttribute(curveInfoNode, "leftScale", String.valueOf(curveInfo.getLeftScale()));
		readWrite.writeAttribute(curveInfoNode, "rightScale", String.valueOf(curveInfo.getRightScale()));
	}

	/**
	 * 从节点中加载模板参数
	 *
	 * @param element
	 * @param readWrite
	 * @param isCard
	 */
	public void load(Node element, XmlReadWrite readWrite, boolean isCard, long drawVersion) {
		// The template node is optional; if it is absent, any templateNode already held is kept.
		Node node = readWrite.findNode(element, "templateRoot");
		if (node != null) {
			this.setTemplateNode(node);
		}
		Node pNode = readWrite.findNode(element, "correctDepthContent");
		Node basicParameters = readWrite.findNode(pNode, "basicParameters");
		// Each parse uses the current field as its default, so attributes missing from older files
		// leave the existing values in place.
		operationMode = readWrite.parseInt(basicParameters, "operationMode", operationMode);
		topProcessType = readWrite.parseInt(basicParameters, "topProcessType", topProcessType);
		bottomProcessType = readWrite.parseInt(basicParameters, "bottomProcessType", bottomProcessType);
		oneDimensionalInsertMode = readWrite.parseByte(basicParameters, "oneDimensionalInsertMode", oneDimensionalInsertMode);
		multidimensionalInsertMode = readWrite.parseByte(basicParameters, "multidimensionalInsertMode", multidimensionalInsertMode);
		autoSetScales = readWrite.parseBoolean(basicParameters, "autoSetScales", autoSetScales);
		resourceType = readWrite.parseInt(basicParameters, "resourceType", resourceType);
		category = readWrite.parse(basicParameters, "category", category);
		// Turns the sentinel written by save back into null, which getInputStream treats as a
		// direct resource.
		if (category != null && (NULL_VALUE.equalsIgnoreCase(category))) {
			category = null;
		}
		resourceFileName = readWrite.parse(basicParameters, "resourceFileName", resourceFileName);

		Node datasources = readWrite.findNode(pNode, "datasources");
		baseDataSourceIndex = readWrite.parseInt(datasources, "baseDataSourceIndex", baseDataSourceIndex);
		baseDataSource = readWrite.parse(datasources, "baseDataSource", baseDataSource);
		correctDataSourceIndex = readWrite.parseInt(datasources, "correctDataSourceIndex", correctDataSourceIndex);
		correctDataSource = readWrite.parse(datasources, "correctDataSource", correctDataSource);
		loadCurveMetaInfo(pNode, readWrite, "standardCurveMetaInfo", standardCurveMetaInfo);
		loadCurveMetaInfo(pNode, readWrite, "displayCurveMetaInfo", displayCurveMetaInfo);

		Node correctedDepthPairs = readWrite.findNode(pNode, "correctedDepthPairs");
		// The depth pairs found are allocated at full size first and then filled only with valid
		// pairs.
		ArrayList<Node> pairs = readWrite.findNodeList(correctedDepthPairs, "depthPair");
		depthPairs = new double[pairs.size()][2];
		int i = 0;
		for (int j = 0; j < pairs.size(); j++) {
			Node pairNode = pairs.get(j);
			// A pair is kept only when both depths parse to numbers; i counts the kept rows.
			if (pairNode.getNodeName().equals("depthPair")) {
				double baseDepth = readWrite.parseDouble(pairNode, "baseDepth", Double.NaN);
				double correctDepth = readWrite.parseDouble(pairNode, "correctDepth", Double.NaN);
				if (!Double.isNaN(baseDepth) && !Double.isNaN(correctDepth)) {
					depthPairs[i][0] = baseDepth;
					depthPairs[i][1] = correctDepth;
					i++;
				}
			}
		}
		// Trims to the kept count. For example, 3 nodes with the middle one lacking correctDepth
		// give i = 2 and a 2-row array.
		depthPairs = Arrays.copyOf(depthPairs, i);//除去可能的空对象

		Node correctedCurveInfos = readWrite.findNode(pNode, "correctedCurveInfos");
		ArrayList<Node> infos = readWrite.findNodeList(correctedCurveInfos, "correctedCurveInfo");
		// The curve list is rebuilt entirely from the file; each bean starts from CorrectCurveBean
		// defaults, which stay in place for absent attributes.
		correctCurves = new CorrectCurveBean[infos.size()];
		for (int k = 0; k < infos.size(); k++) {
			Node infoNode = infos.get(k);
			CorrectCurveBean correctCurveInfo = new CorrectCurveBean();
			correctCurveInfo.setChecked(readWrite.parseBoolean(infoNode, "isChecked", correctCurveInfo.isChecked()));
			correctCurveInfo.setCurveName(readWrite.parse(infoNode, "curveName", correctCurveInfo.getCurveName()));
			correctCurveInfo.setWriteName(readWrite.parse(infoNode, "writeName", correctCurveInfo.getWriteName()));
			// The value is parsed as an int and then cast to byte, so values outside -128..127
			// wrap; for example, 200 becomes -56.
			correctCurveInfo.setCurveType((byte) readWrite.parseInt(infoNode, "curveType", correctCurveInfo.getCurveType()));
			correctCurveInfo.setInterpolationMode((byte) readWrite.parseInt(infoNode, "interpolationMode", correctCurveInfo.getInterpolationMode()));
			correctCurves[k] = correctCurveInfo;
		}
	}

	/**
	 * 保存模板参数到文件中
	 *
	 * @param element
	 * @param readWrite
	 * @param isCard
	 * @return
	 */
	public XmlReadWrite save(Element element, XmlReadWrite readWrite, boolean isCard) {
		// The stored template goes first, ahead of correctDepthContent; load finds both by name.
		if (templateNode != null) {
			// adoptNode moves the node into the target document and detaches it from its previous
			// parent, so templateNode now belongs to that document.
			Node newNode = readWrite.getDoc().adoptNode(templateNode);
			if (newNode == null) {
				// Fallback for when adoption returns null: importNode makes a deep copy owned by
				// the target document.
				newNode = readWrite.getDoc().importNode(templateNode, true);
			}
			if (newNode != null) {
				element.appendChild(newNode);
			}
		}
		Element pNode = readWrite.writeElement("correctDepthContent");
		readWrite.writeNode(element, pNode);
		Element basicParameters = readWrite.writeElement("basicParameters");
		readWrite.writeNode(pNode, basicParameters);
		readWrite.writeAttribute(basicParameters, "operationMode", String.valueOf(operationMode));
		readWrite.writeAttribute(basicParameters, "topProcessType", String.valueOf(topProcessType));
		readWrite.writeAttribute(basicParameters, "bottomProcessType", String.valueOf(bottomProcessType));
		readWrite.writeAttribute(basicParameters, "oneDimensionalInsertMode", String.valueOf(oneDimensionalInsertMode));
		readWrite.writeAttribute(basicParameters, "multidimensionalInsertMode", String.valueOf(multidimensionalInsertMode));
		readWrite.writeAttribute(basicParameters, "autoSetScales", String.valueOf(autoSetScales));
		/**
		 * 模板信息
		 */
		readWrite.writeAttribute(basicParameters, "resourceType", String.valueOf(resourceType));
		// Null cannot be written as an attribute, so it is stored as the sentinel that load
		// converts back.
		if (category == null) {
			readWrite.writeAttribute(basicParameters, "category", NULL_VALUE);
		} else {
			readWrite.writeAttribute(basicParameters, "category", category);
		}
		// Writes the raw field, not the depth.plt fallback from getResourceFileName, so a blank
		// name is saved as blank.
		readWrite.writeAttribute(basicParameters, "resourceFileName", resourceFileName);

		Element datasources = readWrite.writeElement("datasources");
		readWrite.writeNode(pNode, datasources);
		readWrite.writeAttribute(datasources, "baseDataSourceIndex", String.valueOf(baseDataSourceIndex));
		readWrite.writeAttribute(datasources, "baseDataSource", baseDataSource);
		readWrite.writeAttribute(datasources, "correctDataSourceIndex", String.valueOf(correctDataSourceIndex));
		readWrite.writeAttribute(datasources, "correctDataSource", correctDataSource);

		saveCurveMetaInfo(pNode, readWrite, "standardCurveMetaInfo", standardCurveMetaInfo);
		saveCurveMetaInfo(pNode, readWrite, "displayCurveMetaInfo", displayCurveMetaInfo);

		Element correctedDepthPairs = readWrite.writeElement("correctedDepthPairs");
		readWrite.writeNode(pNode, correctedDepthPairs);
		// Each row becomes one depthPair element; its attribute names match the keys load reads.
		for (double[] pair : depthPairs) {
			Element pairElement = readWrite.writeElement("depthPair");
			readWrite.writeNode(correctedDepthPairs, pairElement);
			pairElement.setAttribute("baseDepth", String.valueOf(pair[0]));
			pairElement.setAttribute("correctDepth", String.valueOf(pair[1]));
		}

		Element correctedCurveInfos = readWrite.writeElement("correctedCurveInfos");
		readWrite.writeNode(pNode, correctedCurveInfos);
		// Attribute names match the keys load reads back, so the checked state, names, type and
		// interpolation mode survive a round trip.
		for (CorrectCurveBean correctCurve : correctCurves) {
			Element correctCurveElement = readWrite.writeElement("correctedCurveInfo");
			readWrite.writeNode(correctedCurveInfos, correctCurveElement);
			correctCurveElement.setAttribute("isChecked", String.valueOf(correctCurve.isChecked()));
			correctCurveElement.setAttribute("curveName", correctCurve.getCurveName());
			correctCurveElement.setAttribute("writeName", correctCurve.getWriteName());
			correctCurveElement.setAttribute("curveType", String.valueOf(correctCurve.getCurveType()));
			correctCurveElement.setAttribute("interpolationMode", String.valueOf(correctCurve.getInterpolationMode()));
		}
		// Returns the same XmlReadWrite that was passed in.
		return readWrite;
	}

}
