/*
 * A mutable record for one cow-related entry. It holds common fields: the inherited Id and name,
 * the save state and a remark. It also holds separate groups of purchase/cost, breeding, calving
 * and transfer data. Each field-setting constructor fills only its own group, so every field
 * outside that group stays null, or 0 for price, count and position. Getters and setters assign
 * and return values without any checks, so the caller decides which group is meaningful for a
 * given record.
 */
package com.syvatra.entity;

/**
 * 菜单子项模型
 * **/
public class ProductInfo extends BaseInfo {
	
	/**
	 * Any string is stored as given, because nothing here checks it against the 0/1 codes in the
	 * note.
	 */
	private String dataState;//0--没有保存,需要上层重新上传,1--保存成功
	private String desc; // 商品描述
	private String wid;//牛的ID
	private double price; // 价格
	private int count; // 购买的数量
	/**
	 * No constructor sets this field; only setPosition assigns it, so it reads 0 until that is
	 * called.
	 */
	private int position; // 存储该用品在购物车中的位置
	private String fdname;//牧场名
	private String cmObejectName;//	牛名称
	private String earTag;//耳标号
	private String comm;//是否有异常
	private String state;//牛当前的状态
	private String details;//成本价格

	 //繁殖登录临时添加
	private String cowNum;//牛号
	private String breedingDate;//配种日期
	private String controlF;//谱系
	private String breedingMan;//配种员
	private String operaterDate;//操作时间
	
	 //配怀分娩临时添加
	private String calvingDate;//实际分娩时间
	private String calvingDiff;//分娩难易度
	private String afterbirthStatus;//胎衣状态 
	private String compatriotNum;//同产序号
	private String dataTime;//操作时间
	private String operater;//登录用户
	
	
	 //配怀做母牛时添加
	private String date;//参加流转的日期
	private String cause;//流转原因
	private String man;//操作人
	
	/**
	 * Leaves every field declared here at its default, so callers must fill the record through the
	 * setters.
	 */
	public ProductInfo() {
		super();
	}
	/**
	 * Transfer-record constructor. The date argument goes into date and time goes into dataTime.
	 * Breeding, calving and purchase fields stay null and count stays 0.
	 */
	public ProductInfo(String Id,String name,String cowNum,String date,String cause,String man,String time,String dataState,String comm){
		// Id and name are assigned as inherited fields after the implicit super() runs, rather
		// than being passed up to BaseInfo's two-argument constructor.
		this.Id=Id;
		this.name=name; // 批号
		this.cowNum=cowNum;//牛号
		this.date=date;//流转时间
		this.cause=cause;//流转原因
		this.man=man;//操作人
		this.dataTime=time;//操作时间
		this.dataState=dataState;
		this.comm=comm;
	}
	
	/**
	 * Same as the transfer constructor but without a cause, so cause stays null. The call picks
	 * between the two only by argument count: eight Strings here and nine in the other.
	 */
	public ProductInfo(String Id,String name,String cowNum,String date,String man,String time,String dataState,String comm){
		this.Id=Id;
		this.name=name; // 批号
		this.cowNum=cowNum;//牛号
		this.date=date;//流转时间
		this.man=man;//操作人
		this.dataTime=time;//操作时间
		this.dataState=dataState;
		this.comm=comm;
	}
	
	/**
	 * Calving-record constructor. user is stored in operater and time in dataTime, and count is
	 * the only numeric field it sets. date, cause, man and the purchase fields remain null.
	 */
	public ProductInfo(String Id,String name,String cowNum,String calvingDate,String calvingDiff,String afterbirthStatus,String compatriotNum,String time,String dataState,String user,int count,String comm) {
		this.Id=Id;
		this.name=name; // 批号
		this.cowNum=cowNum;//牛号
		this.calvingDate=calvingDate;//实际分娩时间
		this.calvingDiff=calvingDiff;//分娩难易度
		this.afterbirthStatus=afterbirthStatus;//胎衣状态 
		this.compatriotNum=compatriotNum;//同产序号
		this.dataTime=time;//操作时间
		this.dataState=dataState;
		this.operater=user;
		this.count=count;
		this.comm=comm;
	}
	
	/**
	 * Purchase/cost constructor. Argument order differs from field order: details is the seventh
	 * argument and state the thirteenth. Because most parameters are Strings, swapped arguments
	 * still compile. It leaves cowNum and dataTime null. details and state go through their
	 * setters, which only assign, so the result is the same as direct assignment.
	 */
	public ProductInfo(String Id, String name, String dataState, String desc,
			double price, int count, String details,String wid,String fdname,String cmObejectName,String earTag,String comm,String state) {
		this.Id=Id;
		this.name = name;//牛的批号
		this.dataState = dataState;
		this.desc = desc;
		this.wid=wid;//牛的ID
		this.price = price;
		this.count = count;
		this.fdname=fdname;//牧场名
		this.setDetails(details);
		this.cmObejectName=cmObejectName;
		this.earTag=earTag;
		this.comm=comm;
		this.setState(state);
	}

	public String getDataState() {
		return dataState;
	}

	public void setDataState(String dataState) {
		this.dataState = dataState;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getWid() {
		return wid;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

	

	public String getFdname() {
		return fdname;
	}

	public void setFdname(String fdname) {
		this.fdname = fdname;
	}

	public int getCount() {
		return count;
	}

	/**
	 * No bound is enforced, so a zero or negative count is stored unchanged.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	public double getPrice() {
		return price;
	}
	
	/**
	 * Stored as a double, so a value such as 0.1 is kept inexactly, and any totals built from it
	 * inherit that rounding.
	 */
	public void setPrice(double price) {
		this.price = price;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getCmObejectName() {
		return cmObejectName;
	}

	public void setCmObejectName(String cmObejectName) {
		this.cmObejectName = cmObejectName;
	}

	public String getEarTag() {
		return earTag;
	}

	public void setEarTag(String earTag) {
		this.earTag = earTag;
	}

	public String getComm() {
		return comm;
	}

	public void setComm(String comm) {
		this.comm = comm;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCowNum() {
		return cowNum;
	}

	public void setCowNum(String cowNum) {
		this.cowNum = cowNum;
	}

	public String getBreedingDate() {
		return breedingDate;
	}

	public void setBreedingDate(String breedingDate) {
		this.breedingDate = breedingDate;
	}

	public String getControlF() {
		return controlF;
	}

	public void setControlF(String controlF) {
		this.controlF = controlF;
	}

	public String getBreedingMan() {
		return breedingMan;
	}

	public void setBreedingMan(String breedingMan) {
		this.breedingMan = breedingMan;
	}

	public String getOperaterDate() {
		return operaterDate;
	}

	public void setOperaterDate(String operaterDate) {
		this.operaterDate = operaterDate;
	}

	public String getCalvingDate() {
		return calvingDate;
	}

	public void setCalvingDate(String calvingDate) {
		this.calvingDate = calvingDate;
	}

	public String getCalvingDiff() {
		return calvingDiff;
	}

	public void setCalvingDiff(String calvingDiff) {
		this.calvingDiff = calvingDiff;
	}

	public String getAfterbirthStatus() {
		return afterbirthStatus;
	}

	public void setAfterbirthStatus(String afterbirthStatus) {
		this.afterbirthStatus = afterbirthStatus;
	}

	public String getCompatriotNum() {
		return compatriotNum;
	}

	public void setCompatriotNum(String compatriotNum) {
		this.compatriotNum = compatriotNum;
	}

	public String getDataTime() {
		return dataTime;
	}

	public void setDataTime(String dataTime) {
		this.dataTime = dataTime;
	}

	public String getOperater() {
		return operater;
	}

	public void setOperater(String operater) {
		this.operater = operater;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}

	public String getMan() {
		return man;
	}

	public void setMan(String man) {
		this.man = man;
	}

	

}
