/*
 * Plain data holder for a list of patient records: the outer class carries the list, each record
 * is a PatEntity bean, and a record may point to one StatEntity of int counters and one
 * YtxsubaccountEntity of String fields. Every member is a field with a matching setter and getter
 * and no checks, so values pass in and out unchanged and nothing is computed or validated. Unset
 * fields keep Java defaults: null for strings, lists and nested objects, and 0 for int and long.
 */
package com.fenlatro.doctor.model;

import java.util.List;

public class RePatientData{

	/**
	 * Stays null until setData is called, so a missing list and an empty list are different states
	 * a caller must tell apart.
	 */
	private List<PatEntity> data;

	/**
	 * Stores the reference as given, with no copy, so later changes to the caller's list show up
	 * through getData.
	 */
	public void setData(List<PatEntity> data){
		this.data = data;
	}

	/**
	 * Returns the stored list itself, or null if it was never set; check for null before
	 * iterating.
	 */
	public List<PatEntity> getData(){
		return data;
	}

	/**
	 * Static nested class, so a record can be built without an enclosing RePatientData; none of
	 * its fields is required.
	 */
	public static class PatEntity{
		/**
		 * Held as a String while uid is an int and uuid and puid are Strings, so identifiers of
		 * different types sit side by side on one record.
		 */
		private String _id;
		private java.lang.String username;
		private java.lang.String password;
		private java.lang.String mobilephone;
		private java.lang.String nickname;
		private java.lang.String card;
		/**
		 * sex and gender are separate int fields with separate accessors; setting one never
		 * changes the other.
		 */
		private int sex;
		private java.lang.String email;
		private int hosid;
		private java.lang.String desc;
		private java.lang.String channel_id;
		private java.lang.String source;
		private int audit;
		private java.lang.String address;
		private int hasvisit;
		private int topicreplies;
		private int uid;
		private java.lang.String uuid;
		private java.lang.String puid;
		private int open;
		/**
		 * Both times are long, not int, so a value such as 3000000000 fits without overflow; no
		 * unit or format is enforced here.
		 */
		private long lastvisittime;
		private long registertime;
		private int noticeflag;
		private int gender;
		private java.lang.String device_type;
		/**
		 * Stored as an int, not a String, so it can only hold a number.
		 */
		private int imgurl;
		/**
		 * Nested objects default to null, so getYtxsubaccount and getStat can return null and
		 * callers must check before reading their fields.
		 */
		private YtxsubaccountEntity ytxsubaccount;
		private StatEntity stat;
		private int imflag;
		/**
		 * Kept as a String, so this class does no date parsing or validation.
		 */
		private java.lang.String birthday;

		/**
		 * Accessor names keep the underscore of their fields, as in set_id, setChannel_id and
		 * setDevice_type.
		 */
		public void set_id(String _id){
			this._id = _id;
		}
		public void setUsername(java.lang.String username){
			this.username = username;
		}
		public void setPassword(java.lang.String password){
			this.password = password;
		}
		public void setMobilephone(java.lang.String mobilephone){
			this.mobilephone = mobilephone;
		}
		public void setNickname(java.lang.String nickname){
			this.nickname = nickname;
		}
		public void setCard(java.lang.String card){
			this.card = card;
		}
		public void setSex(int sex){
			this.sex = sex;
		}
		public void setEmail(java.lang.String email){
			this.email = email;
		}
		public void setHosid(int hosid){
			this.hosid = hosid;
		}

		public void setYtxsubaccount(YtxsubaccountEntity ytxsubaccount){
			this.ytxsubaccount = ytxsubaccount;
		}
		public void setGender(int gender){
			this.gender = gender;
		}

		public void setImgurl(int imgurl){
			this.imgurl = imgurl;
		}

		public void setChannel_id(java.lang.String channel_id){
			this.channel_id = channel_id;
		}
		public void setSource(java.lang.String source){
			this.source = source;
		}

		public void setImflag(int imflag){
			this.imflag = imflag;
		}

		public void setNoticeflag(int noticeflag){
			this.noticeflag = noticeflag;
		}
		public void setOpen(int open){
			this.open = open;
		}
		public void setAudit(int audit){
			this.audit = audit;
		}
		public void setLastvisittime(long lastvisittime){
			this.lastvisittime = lastvisittime;
		}

		public void setDesc(java.lang.String desc){
			this.desc = desc;
		}
		public void setStat(StatEntity stat){
			this.stat = stat;
		}
		public void setRegistertime(long registertime){
			this.registertime = registertime;
		}

		public void setDevice_type(java.lang.String device_type){
			this.device_type = device_type;
		}
		public void setUid(int uid){
			this.uid = uid;
		}
		public void setPuid(java.lang.String puid){
			this.puid = puid;
		}
		public void setUuid(java.lang.String uuid){
			this.uuid = uuid;
		}

		public void setAddress(java.lang.String address){
			this.address = address;
		}
		public void setBirthday(java.lang.String birthday){
			this.birthday = birthday;
		}
		public void setHasvisit(int hasvisit){
			this.hasvisit = hasvisit;
		}
		public void setTopicreplies(int topicreplies){
			this.topicreplies = topicreplies;
		}
		public String get_id() {
			return _id;
		}

		public java.lang.String getUsername(){
			return username;
		}

		public java.lang.String getPassword(){
			return password;
		}

		public java.lang.String getMobilephone(){
			return mobilephone;
		}

		public java.lang.String getNickname(){
			return nickname;
		}

		public java.lang.String getCard(){
			return card;
		}

		public int getSex(){
			return sex;
		}

		public java.lang.String getEmail(){
			return email;
		}

		public int getHosid(){
			return hosid;
		}

		/**
		 * Returns the same nested object that was set, so edits to it are seen by every holder of
		 * this record.
		 */
		public YtxsubaccountEntity getYtxsubaccount() {
			return ytxsubaccount;
		}

		public int getGender(){
			return gender;
		}

		public int getImgurl(){
			return imgurl;
		}

		public java.lang.String getChannel_id(){
			return channel_id;
		}

		public java.lang.String getSource(){
			return source;
		}


		public int getImflag(){
			return imflag;
		}

		public int getNoticeflag(){
			return noticeflag;
		}

		public int getOpen(){
			return open;
		}

		public int getAudit(){
			return audit;
		}

		public long getLastvisittime(){
			return lastvisittime;
		}


		public java.lang.String getDesc(){
			return desc;
		}

		public StatEntity getStat() {
			return stat;
		}

		public long getRegistertime(){
			return registertime;
		}

		public java.lang.String getDevice_type(){
			return device_type;
		}

		public int getUid(){
			return uid;
		}

		public java.lang.String getPuid(){
			return puid;
		}

		public java.lang.String getUuid(){
			return uuid;
		}

		public java.lang.String getAddress(){
			return address;
		}

		public java.lang.String getBirthday(){
			return birthday;
		}

		public int getHasvisit(){
			return hasvisit;
		}

		public int getTopicreplies(){
			return topicreplies;
		}

		/**
		 * Six int counters with no derived totals; each starts at 0 and changes only through its
		 * own setter.
		 */
		public static class StatEntity{
			private int pfollowers;
			private int pfollowings;
			private int followers;
			private int followings;
			private int topics;
			private int suggests;

			public void setPfollowers(int pfollowers){
				this.pfollowers = pfollowers;
			}
			public void setPfollowings(int pfollowings){
				this.pfollowings = pfollowings;
			}
			public void setFollowers(int followers){
				this.followers = followers;
			}
			public void setFollowings(int followings){
				this.followings = followings;
			}
			public void setTopics(int topics){
				this.topics = topics;
			}
			public void setSuggests(int suggests){
				this.suggests = suggests;
			}
			public int getPfollowers(){
				return pfollowers;
			}

			public int getPfollowings(){
				return pfollowings;
			}

			public int getFollowers(){
				return followers;
			}

			public int getFollowings(){
				return followings;
			}

			public int getTopics(){
				return topics;
			}

			public int getSuggests(){
				return suggests;
			}

		}

		/**
		 * Five String fields stored and returned as given; datecreated stays text and is not
		 * parsed into a date.
		 */
		public static class YtxsubaccountEntity{
			private java.lang.String subaccountsid;
			private java.lang.String subtoken;
			private java.lang.String datecreated;
			private java.lang.String voipaccount;
			private java.lang.String voippwd;

			public void setSubaccountsid(java.lang.String subaccountsid){
				this.subaccountsid = subaccountsid;
			}
			public void setSubtoken(java.lang.String subtoken){
				this.subtoken = subtoken;
			}
			public void setDatecreated(java.lang.String datecreated){
				this.datecreated = datecreated;
			}
			public void setVoipaccount(java.lang.String voipaccount){
				this.voipaccount = voipaccount;
			}
			public void setVoippwd(java.lang.String voippwd){
				this.voippwd = voippwd;
			}
			public java.lang.String getSubaccountsid(){
				return subaccountsid;
			}

			public java.lang.String getSubtoken(){
				return subtoken;
			}

			public java.lang.String getDatecreated(){
				return datecreated;
			}

			public java.lang.String getVoipaccount(){
				return voipaccount;
			}

			public java.lang.String getVoippwd(){
				return voippwd;
			}

		}
	}


}
