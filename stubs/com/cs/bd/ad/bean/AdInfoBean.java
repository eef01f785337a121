// Stand-in for the maker's ad SDK server-ad bean (com.cs.bd.ad.bean.AdInfoBean); none is ever made.
package com.cs.bd.ad.bean;

public class AdInfoBean {
}
