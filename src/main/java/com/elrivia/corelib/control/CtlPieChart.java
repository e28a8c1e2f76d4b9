/*
 * Wraps a UIEzPieChart in a LinearLayout so the form engine can place it, set it up from XML
 * attributes or script, and feed it pie slices. The constructor binds a LAYOUT to the FormManager
 * and adds the chart as a child that fills the control. Every position setter writes one LAYOUT
 * slot and then reapplies the layout for the current screen type. Property names reach methods
 * through the static propertySetters and propertyGetters tables that createFunctionMap fills by
 * reflection, so initProperty, setProperty and getProperty only find methods after it has run.
 * Values always arrive as strings, and each setter parses its own.
 */
package com.elrivia.corelib.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvatix.engine.baseintrf.ICtlBase;
import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.form.ScriptObject;
import com.lanvatix.engine.parser.TBXML;
import com.lanvatix.engine.shared.data.UpdateDataInfo;
import com.elrivia.corelib.control.UIEzPieChart.UIEzPieChart;
import com.elrivia.corelib.form.ControlManager;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.shared.alarm.AlarmItemBase;
import com.elrivia.corelib.shared.data.PostLinkInfo;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.TRACE;
import com.elrivia.corelib.util.Util;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import net.meltelix.lib.__String;

public class CtlPieChart extends LinearLayout implements ICtlBase {
  /**
   * Shared by all instances and keyed by property name; each value is a public method of this
   * class taking one String, found by reflection in createFunctionMap.
   */
  public static Map<String, Method> propertySetters = new HashMap();
  
  /**
   * Same keying as propertySetters, but each method takes no arguments; invokeGetter turns its
   * result into a string with toString.
   */
  public static Map<String, Method> propertyGetters = new HashMap();
  
  public int selectedIndex = 0;
  
  public String ctlName;
  
  public int alpha = 255;
  
  /**
   * Holds the left, top, width and height slots (indices 0 to 3, as the position getters use them)
   * and a visibility flag per screen type; it is created in the constructor, so every position
   * method relies on it.
   */
  public LAYOUT layout;
  
  public boolean enabled = true;
  
  public String caption;
  
  public ControlManager controlManager;
  
  /**
   * Built lazily and cached by getParams.
   */
  public ViewGroup.MarginLayoutParams layoutParams;
  
  public FormManager formManager;
  
  /**
   * Child view that draws the pie; most property setters write its fields directly.
   */
  public UIEzPieChart chart;
  
  // Registers the property setters/getters and script members of this control.
  public static void createFunctionMap(ScriptObject scriptObject) {
    // A getMethod failure throws out of the whole block, so the registrations after it are skipped
    // while map entries already put stay in place.
    try {
      propertySetters.put(PostLinkInfo.decodeString(""), CtlPieChart.class.getMethod(AlarmItemBase.L(""), new Class[] { String.class }));
      propertySetters.put(PostLinkInfo.decodeString(""), CtlPieChart.class.getMethod(AlarmItemBase.L(""), new Class[] { String.class }));
      propertySetters.put(PostLinkInfo.decodeString(""), CtlPieChart.class.getMethod(AlarmItemBase.L(""), new Class[] { String.class }));
      propertySetters.put(PostLinkInfo.decodeString(""), CtlPieChart.class.getMethod(AlarmItemBase.L(""), new Class[] { String.class }));
      propertySetters.put(PostLinkInfo.decodeString(""), CtlPieChart.class.getMethod(AlarmItemBase.L(""), new Class[] { String.class }));
      propertySetters.put(PostLinkInfo.decodeString(""), CtlPieChart.class.getMethod(AlarmItemBase.L(""), new Class[] { String.class }));
      propertySetters.put(PostLinkInfo.decodeString(""), CtlPieChart.class.getMethod(AlarmItemBase.L(""), new Class[] { String.class }));
      propertySetters.put(PostLinkInfo.decodeString(""), CtlPieChart.class.getMethod(AlarmItemBase.L(""), new Class[] { String.class }));
      propertySetters.put(PostLinkInfo.decodeString(""), CtlPieChart.class.getMethod(AlarmItemBase.L(""), new Class[] { String.class }));
      propertySetters.put(PostLinkInfo.decodeString(""), CtlPieChart.class.getMethod(AlarmItemBase.L(""), new Class[] { String.class }));
      propertySetters.put(PostLinkInfo.decodeString(""), CtlPieChart.class.getMethod(AlarmItemBase.L(""), new Class[] { String.class }));
      propertySetters.put(PostLinkInfo.decodeString(""), CtlPieChart.class.getMethod(AlarmItemBase.L(""), new Class[] { String.class }));
      propertySetters.put(PostLinkInfo.decodeString(""), CtlPieChart.class.getMethod(AlarmItemBase.L(""), new Class[] { String.class }));
      propertySetters.put(PostLinkInfo.decodeString(""), CtlPieChart.class.getMethod(AlarmItemBase.L(""), new Class[] { String.class }));
      propertySetters.put(PostLinkInfo.decodeString(""), CtlPieChart.class.getMethod(AlarmItemBase.L(""), new Class[] { String.class }));
      propertySetters.put(PostLinkInfo.decodeString(""), CtlPieChart.class.getMethod(AlarmItemBase.L(""), new Class[] { String.class }));
      propertySetters.put(PostLinkInfo.decodeString(""), CtlPieChart.class.getMethod(AlarmItemBase.L(""), new Class[] { String.class }));
      propertySetters.put(PostLinkInfo.decodeString(""), CtlPieChart.class.getMethod(AlarmItemBase.L(""), new Class[] { String.class }));
      propertySetters.put(PostLinkInfo.decodeString(""), CtlPieChart.class.getMethod(AlarmItemBase.L(""), new Class[] { String.class }));
      propertySetters.put(PostLinkInfo.decodeString(""), CtlPieChart.class.getMethod(AlarmItemBase.L(""), new Class[] { String.class }));
      propertySetters.put(PostLinkInfo.decodeString(""), CtlPieChart.class.getMethod(AlarmItemBase.L(""), new Class[] { String.class }));
      // Getters are looked up with an empty parameter list, matching the null argument array that
      // invokeGetter passes.
      propertyGetters.put(PostLinkInfo.decodeString(""), CtlPieChart.class.getMethod(AlarmItemBase.L(""), new Class[0]));
      propertyGetters.put(PostLinkInfo.decodeString(""), CtlPieChart.class.getMethod(AlarmItemBase.L(""), new Class[0]));
      propertyGetters.put(PostLinkInfo.decodeString(""), CtlPieChart.class.getMethod(AlarmItemBase.L(""), new Class[0]));
      propertyGetters.put(PostLinkInfo.decodeString(""), CtlPieChart.class.getMethod(AlarmItemBase.L(""), new Class[0]));
      propertyGetters.put(PostLinkInfo.decodeString(""), CtlPieChart.class.getMethod(AlarmItemBase.L(""), new Class[0]));
      propertyGetters.put(PostLinkInfo.decodeString(""), CtlPieChart.class.getMethod(AlarmItemBase.L(""), new Class[0]));
      // The member count comes from the map sizes at this point plus 2, so a duplicate key, which
      // overwrites an earlier entry, lowers the count.
      scriptObject.beginRegMetaExtObject(ELEMENTS.PIECHARTID, PostLinkInfo.decodeString(""), propertySetters.size() + propertyGetters.size() + 2);
      scriptObject.addRegMetaExtObject(ELEMENTS.PIECHARTID, AlarmItemBase.L(""), CtlPieChart.class, PostLinkInfo.decodeString(""), AlarmItemBase.L(""), PostLinkInfo.decodeString(""), AlarmItemBase.L(""), true);
      scriptObject.addRegMetaExtObject(ELEMENTS.PIECHARTID, PostLinkInfo.decodeString(""), CtlPieChart.class, AlarmItemBase.L(""), PostLinkInfo.decodeString(""), AlarmItemBase.L(""), PostLinkInfo.decodeString(""), true);
      scriptObject.addRegMetaExtObject(ELEMENTS.PIECHARTID, AlarmItemBase.L(""), CtlPieChart.class, PostLinkInfo.decodeString(""), AlarmItemBase.L(""), PostLinkInfo.decodeString(""), AlarmItemBase.L(""), true);
      scriptObject.addRegMetaExtObject(ELEMENTS.PIECHARTID, PostLinkInfo.decodeString(""), CtlPieChart.class, AlarmItemBase.L(""), PostLinkInfo.decodeString(""), AlarmItemBase.L(""), PostLinkInfo.decodeString(""), true);
      scriptObject.addRegMetaExtObject(ELEMENTS.PIECHARTID, AlarmItemBase.L(""), CtlPieChart.class, PostLinkInfo.decodeString(""), AlarmItemBase.L(""), PostLinkInfo.decodeString(""), AlarmItemBase.L(""), true);
      scriptObject.addRegMetaExtObject(ELEMENTS.PIECHARTID, PostLinkInfo.decodeString(""), CtlPieChart.class, AlarmItemBase.L(""), PostLinkInfo.decodeString(""), AlarmItemBase.L(""), PostLinkInfo.decodeString(""), true);
      // From here the fourth argument is null; the last two calls also pass null as the fifth
      // argument and false as the final flag.
      scriptObject.addRegMetaExtObject(ELEMENTS.PIECHARTID, AlarmItemBase.L(""), CtlPieChart.class, null, PostLinkInfo.decodeString(""), AlarmItemBase.L(""), PostLinkInfo.decodeString(""), true);
      scriptObject.addRegMetaExtObject(ELEMENTS.PIECHARTID, AlarmItemBase.L(""), CtlPieChart.class, null, PostLinkInfo.decodeString(""), AlarmItemBase.L(""), PostLinkInfo.decodeString(""), true);
      scriptObject.addRegMetaExtObject(ELEMENTS.PIECHARTID, AlarmItemBase.L(""), CtlPieChart.class, null, PostLinkInfo.decodeString(""), AlarmItemBase.L(""), PostLinkInfo.decodeString(""), true);
      scriptObject.addRegMetaExtObject(ELEMENTS.PIECHARTID, AlarmItemBase.L(""), CtlPieChart.class, null, PostLinkInfo.decodeString(""), AlarmItemBase.L(""), PostLinkInfo.decodeString(""), true);
      scriptObject.addRegMetaExtObject(ELEMENTS.PIECHARTID, AlarmItemBase.L(""), CtlPieChart.class, null, PostLinkInfo.decodeString(""), AlarmItemBase.L(""), PostLinkInfo.decodeString(""), true);
      scriptObject.addRegMetaExtObject(ELEMENTS.PIECHARTID, AlarmItemBase.L(""), CtlPieChart.class, null, PostLinkInfo.decodeString(""), AlarmItemBase.L(""), PostLinkInfo.decodeString(""), true);
      scriptObject.addRegMetaExtObject(ELEMENTS.PIECHARTID, AlarmItemBase.L(""), CtlPieChart.class, null, PostLinkInfo.decodeString(""), AlarmItemBase.L(""), PostLinkInfo.decodeString(""), true);
      scriptObject.addRegMetaExtObject(ELEMENTS.PIECHARTID, AlarmItemBase.L(""), CtlPieChart.class, null, PostLinkInfo.decodeString(""), AlarmItemBase.L(""), PostLinkInfo.decodeString(""), true);
      scriptObject.addRegMetaExtObject(ELEMENTS.PIECHARTID, AlarmItemBase.L(""), CtlPieChart.class, null, PostLinkInfo.decodeString(""), AlarmItemBase.L(""), PostLinkInfo.decodeString(""), true);
      scriptObject.addRegMetaExtObject(ELEMENTS.PIECHARTID, AlarmItemBase.L(""), CtlPieChart.class, null, PostLinkInfo.decodeString(""), AlarmItemBase.L(""), PostLinkInfo.decodeString(""), true);
      scriptObject.addRegMetaExtObject(ELEMENTS.PIECHARTID, AlarmItemBase.L(""), CtlPieChart.class, null, PostLinkInfo.decodeString(""), AlarmItemBase.L(""), PostLinkInfo.decodeString(""), true);
      scriptObject.addRegMetaExtObject(ELEMENTS.PIECHARTID, AlarmItemBase.L(""), CtlPieChart.class, null, PostLinkInfo.decodeString(""), AlarmItemBase.L(""), PostLinkInfo.decodeString(""), true);
      scriptObject.addRegMetaExtObject(ELEMENTS.PIECHARTID, AlarmItemBase.L(""), CtlPieChart.class, null, PostLinkInfo.decodeString(""), AlarmItemBase.L(""), PostLinkInfo.decodeString(""), true);
      scriptObject.addRegMetaExtObject(ELEMENTS.PIECHARTID, AlarmItemBase.L(""), CtlPieChart.class, null, PostLinkInfo.decodeString(""), AlarmItemBase.L(""), PostLinkInfo.decodeString(""), true);
      scriptObject.addRegMetaExtObject(ELEMENTS.PIECHARTID, AlarmItemBase.L(""), CtlPieChart.class, null, PostLinkInfo.decodeString(""), AlarmItemBase.L(""), PostLinkInfo.decodeString(""), true);
      scriptObject.addRegMetaExtObject(ELEMENTS.PIECHARTID, AlarmItemBase.L(""), CtlPieChart.class, null, null, PostLinkInfo.decodeString(""), AlarmItemBase.L(""), false);
      scriptObject.addRegMetaExtObject(ELEMENTS.PIECHARTID, PostLinkInfo.decodeString(""), CtlPieChart.class, null, null, AlarmItemBase.L(""), PostLinkInfo.decodeString(""), false);
      // Closes the group that beginRegMetaExtObject opened for the same PIECHARTID; the calls in
      // between must come after begin.
      scriptObject.endRegMetaExtObject(ELEMENTS.PIECHARTID);
      return;
    } catch (Exception exception) {
      // The error is only printed and the method returns normally, so callers cannot tell that
      // registration stopped partway.
      exception.printStackTrace();
      return;
    } 
  }
  
  /**
   * Resolves the getter by name and invokes it; getProperty passes a null arg, which Method.invoke
   * treats as no arguments.
   */
  private String invokeGetter(String name, Object arg) {
    try {
      Method method = propertyGetters.get(name);
      arg = method.invoke(this, (Object[]) arg);
      // A null result makes toString throw, which lands in the catch below like an unknown name or
      // a failed call.
      return arg.toString();
    } catch (Exception exception) {
      TRACE.e(1, PostLinkInfo.decodeString(""), name);
      exception.printStackTrace();
      // The empty string stands for every failure case, so a caller cannot tell an unknown name
      // from a failed getter.
      return "";
    } 
  }
  
  /**
   * Unknown names are skipped without logging because a missing key gives a null method.
   */
  private void setPropMethod(String name, String value) {
    try {
      Method method = propertySetters.get(name);
      if (method != null) {
        Object[] args = new Object[1];
        args[0] = value;
        method.invoke(this, args);
      } 
    } catch (Exception exception) {
      TRACE.e(1, AlarmItemBase.L(""), name);
      exception.printStackTrace();
    } 
  }
  
  /**
   * The color text is turned into a color value by Util.makeColor, and invalidate asks for a
   * redraw; the method returns true on every path that does not throw.
   */
  public boolean addPieData(double value, String label, String color) {
    chart.addData(value, label, Util.makeColor(color));
    chart.invalidate();
    return true;
  }
  
  @Override
  public void changeLayoutMode(int mode) {
    // The mode is passed straight through as the screen type.
    setLayout(mode);
  }
  
  public void clearPieData() {
    chart.clearData();
    chart.invalidate();
  }
  
  @Override
  public void destroy() {}
  
  @Override
  public void destroyBefore() {}
  
  /**
   * setCaption discards its argument, so the caption field is not stored and this returns null.
   */
  @Override
  public String getCaption() {
    return null;
  }
  
  @Override
  public String getControlType() {
    return PostLinkInfo.decodeString("");
  }
  
  @Override
  public int getControlID() {
    // Same id that createFunctionMap uses to register this control's script members.
    return ELEMENTS.PIECHARTID;
  }
  
  @Override
  public String getCtlName() {
    return this.ctlName;
  }
  
  @Override
  public String getDisplayCaption() {
    return null;
  }
  
  @Override
  public int getHeightVal() {
    return this.layout.getPos(3);
  }
  
  public int getHeightVal_unCal() {
    // The _unCal variants cast the float slot to int, which truncates: 12.7 becomes 12.
    return (int)this.layout.getPosUnCal(3);
  }
  
  @Override
  public float getHeightVal_uc() {
    return this.layout.getPosUnCal(3);
  }
  
  @Override
  public int getLeftPos() {
    return this.layout.getPos(0);
  }
  
  public int getLeftPos_unCal() {
    return (int)this.layout.getPosUnCal(0);
  }
  
  @Override
  public float getLeftPos_uc() {
    return this.layout.getPosUnCal(0);
  }
  
  @Override
  public ViewGroup.MarginLayoutParams getParams() {
    // Width and height are read only when the params are first created; later calls do not resize
    // them and only refresh the left and top margins from slots 0 and 1.
    if (this.layoutParams == null)
      this.layoutParams = new FixedLayout.LayoutParams(this.layout.getPos(2), this.layout.getPos(3)); 
    this.layoutParams.setMargins(this.layout.getPos(0), this.layout.getPos(1), 0, 0);
    return this.layoutParams;
  }
  
  @Override
  public String getProperty(String name) {
    return invokeGetter(name, null);
  }
  
  @Override
  public int getTopPos() {
    return this.layout.getPos(1);
  }
  
  public int getTopPos_unCal() {
    return (int)this.layout.getPosUnCal(1);
  }
  
  @Override
  public float getTopPos_uc() {
    return this.layout.getPosUnCal(1);
  }
  
  @Override
  public View getView() {
    return this;
  }
  
  @Override
  public int getWidthVal() {
    return this.layout.getPos(2);
  }
  
  public int getWidthVal_unCal() {
    return (int)this.layout.getPosUnCal(2);
  }
  
  @Override
  public float getWidthVal_uc() {
    return this.layout.getPosUnCal(2);
  }
  
  @Override
  public void initAfterCreate() {}
  
  @Override
  public void initDone() {}
  
  @Override
  public void initProperty(String name, String value) {
    // A null name is dropped here before the table lookup.
    if (name != null)
      setPropMethod(name, value); 
  }
  
  @Override
  public boolean initWithXMLAttribute(TBXML tbxml, TBXML.TBXMLElement element) {
    // Walks the element's attribute list in order, so if an attribute repeats, the later value
    // wins; the result is true even when no attribute matched a setter.
    TBXML.TBXMLAttribute attribute = element.firstAttribute;
    while (attribute != null) {
      initProperty(tbxml.attributeName(attribute), tbxml.attributeValue(attribute));
      attribute = attribute.next;
    } 
    return true;
  }
  
  @Override
  public boolean isVisible() {
    return this.layout.isVisible();
  }
  
  @Override
  public void onChangeParentSize(int left, int top, int width, int height) {}
  
  @Override
  public String procMessage(String message, String data, Object extra) {
    return null;
  }
  
  @Override
  public void reloaded() {}
  
  public void setBgColor(String value) {
    // An empty value leaves the current color; this colors the chart child, not the container
    // background set in the constructor.
    if (value.equals(""))
      return; 
    chart.setBackgroundColor(Util.makeColor(value));
  }
  
  @Override
  public void setCaption(String caption) {}
  
  @Override
  public void setCtlName(String ctlName) {
    this.ctlName = ctlName;
  }
  
  public void setDepth(String value) {
    if (value.equals(""))
      return; 
    // The text is parsed by __String.tofloat before being stored in the chart's depth field.
    this.chart.depth = __String.tofloat(value);
  }
  
  public void setEnable(String value) {
    boolean enable;
    // Only a match with the one compared string enables; any other text, including an empty
    // string, disables.
    if (value.equals(AlarmItemBase.L(""))) {
      enable = true;
    } else {
      enable = false;
    } 
    this.enabled = enable;
    // Applies the flag to this container view through the Android setEnabled call.
    setEnabled(this.enabled);
  }
  
  public void setExplodeRadius(String value) {
    if (value.equals(""))
      return; 
    // The parsed float is truncated to int, so 7.9 gives a radius of 7.
    this.chart.explodeRadius = (int)__String.tofloat(value);
  }
  
  public void setExplodeType(String value) {
    if (value.equals(""))
      return; 
    // Integer.parseInt rejects text such as 1.0, and the exception is caught and logged by
    // setPropMethod.
    int explodeType = Integer.parseInt(value);
    // 0 maps to NONE, 1 to ALL and 2 to MAX; any other integer leaves the chart's explode type as
    // it was.
    if (explodeType != 0) {
      if (explodeType != 1) {
        if (explodeType == 2)
          this.chart.explodeType = UIEzPieChart.ExplodeType.MAX; 
        return;
      } 
      this.chart.explodeType = UIEzPieChart.ExplodeType.ALL;
      return;
    } 
    this.chart.explodeType = UIEzPieChart.ExplodeType.NONE;
  }
  
  public void setFontSize(String value) {
    // The raw text is passed on and the chart parses it itself.
    this.chart.setCtlFontSize(value);
  }
  
  public void setFontStyle(String value) {
    this.chart.setCtlFontStyle(value);
  }
  
  @Override
  public void setHeightVal(String value) {
    this.layout.setPos(3, value);
    // Writing the slot alone moves nothing; the layout is reapplied for the screen type that
    // formManager reports now.
    setLayout(this.formManager.getScreenType());
  }
  
  @Override
  public void setHeightVal_uc(String value) {
    this.layout.setPosUnCal(3, value);
    setLayout(this.formManager.getScreenType());
  }
  
  @Override
  public void setLayout(int screenType) {
    // Applies the LAYOUT slots for the given screen type to this view.
    this.layout.changeLayout(this, screenType);
  }
  
  @Override
  public void setLayoutHorz(String value) {
    // Screen type 1 is the horizontal slot here, and setLayoutVert uses 0.
    this.layout.setLayoutProps(value, 1);
    // Hides the view only when the hidden layout belongs to the screen type in use; a visible flag
    // does not make the view visible again here.
    if (!this.layout.m_isVisible[1] && this.formManager.getScreenType() == 1)
      setVisibility(View.INVISIBLE); 
  }
  
  @Override
  public void setLayoutPropsWithResize(int left, int top, int width, int height, boolean resize, int screenType) {
    // Same rule as setLayoutHorz, but for any screen type the caller names.
    this.layout.setLayoutPropsWithResize(left, top, width, height, resize, screenType);
    if (!this.layout.m_isVisible[screenType] && this.formManager.getScreenType() == screenType)
      setVisibility(View.INVISIBLE); 
  }
  
  @Override
  public void setLayoutVert(String value) {
    this.layout.setLayoutProps(value, 0);
    if (!this.layout.m_isVisible[0] && this.formManager.getScreenType() == 0)
      setVisibility(View.INVISIBLE); 
  }
  
  @Override
  public void setLeftPos(String value) {
    this.layout.setPos(0, value);
    setLayout(this.formManager.getScreenType());
  }
  
  @Override
  public void setLeftPos_uc(String value) {
    this.layout.setPosUnCal(0, value);
    setLayout(this.formManager.getScreenType());
  }
  
  public void setPieMargin(String value) {
    if (value.equals(""))
      return; 
    // Parsed as a double and truncated toward zero: 3.8 gives 3, and -1.5 gives -1.
    int i = (int)Double.parseDouble(value);
    this.chart.margin = i;
  }
  
  @Override
  public void setProperty(String name, String value) {
    if (name != null)
      setPropMethod(name, value); 
  }
  
  public void setShadingEffect(String value) {
    // Calling equals on the constant makes a null value give false instead of throwing; any text
    // other than the constant also gives false.
    this.chart.shadingEffect = AlarmItemBase.L("").equals(value);
  }
  
  public void setShadowEffect(String value) {
    this.chart.shadowEffect = AlarmItemBase.L("").equals(value);
  }
  
  public void setShowLegend(String value) {
    // Same pattern as setShadingEffect: only the decoded constant turns the flag on.
    this.chart.showLegend = PostLinkInfo.decodeString("").equals(value);
  }
  
  public void setShowPercent(String value) {
    this.chart.showPercent = PostLinkInfo.decodeString("").equals(value);
  }
  
  public void setShowValue(String value) {
    this.chart.showValue = AlarmItemBase.L("").equals(value);
  }
  
  @Override
  public void setTopPos(String value) {
    this.layout.setPos(1, value);
    setLayout(this.formManager.getScreenType());
  }
  
  @Override
  public void setTopPos_uc(String value) {
    this.layout.setPosUnCal(1, value);
    setLayout(this.formManager.getScreenType());
  }
  
  @Override
  public void setVisible(String value) {
    // Stores the flag first, then changeVisible applies it for the current screen type.
    this.layout.setVisible(value);
    this.layout.changeVisible(this, this.formManager.getScreenType());
  }
  
  @Override
  public void setWidthVal(String value) {
    this.layout.setPos(2, value);
    setLayout(this.formManager.getScreenType());
  }
  
  @Override
  public void setWidthVal_uc(String value) {
    this.layout.setPosUnCal(2, value);
    setLayout(this.formManager.getScreenType());
  }
  
  @Override
  public boolean updateInputData(UpdateDataInfo info) {
    // Both data hooks return false and updateRealData does nothing, so this control takes no bound
    // data; slices arrive only through addPieData.
    return false;
  }
  
  @Override
  public boolean updateOutputData(UpdateDataInfo info) {
    return false;
  }
  
  @Override
  public void updateRealData(UpdateDataInfo info) {}
  
  public CtlPieChart(Context context, FormManager formManager, ControlManager controlManager) {
    super(context);
    this.formManager = formManager;
    this.controlManager = controlManager;
    // The layout must exist before any property setter runs, since they all read it.
    this.layout = new LAYOUT(formManager);
    // Sets the container's own background; setBgColor colors only the chart child.
    setBackgroundColor(ResourceManager.getColor(42));
    this.chart = new UIEzPieChart(context);
    // The -1 sizes are MATCH_PARENT, so the chart fills this container whatever size the layout
    // gives it.
    addView(this.chart, -1, -1);
  }
}
